/*
 * Lays out the body of the account-deletion form. It shows a warning that the account and its
 * remaining points cannot be recovered, a masked password field and a note that the current
 * password is required. The typed password lives in the caller-owned passwordState, so the caller
 * reads it when it acts on the confirmation.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.ui.AppColors
import app.ui.LangPickerSpacing
import app.ui.Ui2Corners

@Composable
internal fun DeleteAccountForm(account: AppColors, passwordState: MutableState<String>) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // This warning and the closing note share the onSurfaceVariant color and bodySmall style.
    Text(
        "注销后账号与剩余点数都不可恢复。",
        color = account.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    // The Spacer has no size of its own, so its top padding alone sets the gap.
    Spacer(Modifier.padding(top = LangPickerSpacing.blockGap))
    // Each edit is written straight into passwordState, and the field shows whatever that state
    // holds. Changing the state from outside therefore changes what the field shows.
    OutlinedTextField(
        value = passwordState.value,
        onValueChange = { v -> passwordState.value = v },
        modifier = Modifier.fillMaxWidth().semantics { password() },
        label = { Text("当前密码") },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        shape = RoundedCornerShape(Ui2Corners.input),
    )
    // The gap below the field uses itemGap, not the blockGap used above the field.
    Spacer(Modifier.padding(top = LangPickerSpacing.itemGap))
    Text(
        "要输入当前密码才能注销（防止手滑）。",
        color = account.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
