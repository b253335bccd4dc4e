/*
 * Builds row-scoped button content from a PaymentState. Only PAYING swaps the label for a small
 * progress indicator and a muted message. The status is captured when the lambda is built, so a
 * changed status needs a fresh call.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

/**
 * Pay-button content: a label, switching to a spinner + 正在打开支付页… while paying.
 */
fun PayButtonContent2(
    status: PaymentState,
): @Composable RowScope.() -> Unit = {
    if (status == PaymentState.PAYING) {
        CircularProgressIndicator(
            Modifier.size(18.dp),
            color = ThemeAccessors.colors.onSurfaceVariant,
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.size(LangPickerSpacing.b))
        Text("正在打开支付页…", color = ThemeAccessors.colors.onSurfaceVariant)
    } else {
        // Every state other than PAYING ends here and shows this label in onPrimary instead of the
        // muted colour.
        Text("去支付", color = ThemeAccessors.colors.onPrimary)
    }
}
