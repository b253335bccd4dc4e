/*
 * Renders a refund-request form: a notice that purchases are generally non-refundable and that a
 * request goes to manual review, then a multi-line text field bound to inputState, then an error
 * line read from secondaryState. The caller owns both states, and each edit to the field clears
 * the error.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import app.ui.AppColors
import app.ui.LangPickerSpacing

@Composable
internal fun InputFormContent(
    inputState: MutableState<String>,
    secondaryState: MutableState<String>,
    theme: AppColors,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "购买后一般不退款；如遇支付异常，可提交申请由人工核对处理。提交申请不代表一定退款。",
            color = theme.onSurfaceVariant,
            style = MaterialTheme.typography.l
        )
        // Each edit stores the new text and empties secondaryState, so any shown error disappears
        // once the user changes the input. The field always shows at least three lines.
        OutlinedTextField(
            value = inputState.value,
            onValueChange = {
                inputState.value = it
                secondaryState.value = ""
            },
            label = RefundFormComposables.textFieldLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LangPickerSpacing.itemGap)
                .semantics { },
            minLines = 3
        )
        // An empty secondaryState means there is no error. Any non-empty value is shown in the
        // theme's error colour below the field.
        if (secondaryState.value.isNotEmpty()) {
            Text(
                text = secondaryState.value,
                color = theme.error,
                style = MaterialTheme.typography.l
            )
        }
    }
}
