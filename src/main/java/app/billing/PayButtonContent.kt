/*
 * Fills the pay button: while the state is PAYING it shows a small spinner and a loading label in
 * the muted onSurfaceVariant colour, and in every other state only the pay label in onPrimary.
 */
package app.billing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.Spacing
import app.ui.ThemeAccessors

@Composable
internal fun PayButtonContent(state: PaymentState) {
    // Button lays out its content in a row, so the spinner, spacer and text sit side by side.
    if (state == PaymentState.PAYING) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = ThemeAccessors.colors.onSurfaceVariant,
            strokeWidth = 2.dp
        )
        Spacer(
            modifier = Modifier.size(Spacing.sm)
        )
        Text(
            text = "正在打开支付页…",
            color = ThemeAccessors.colors.onSurfaceVariant
        )
    } else {
        Text(
            text = "去支付",
            color = ThemeAccessors.colors.onPrimary
        )
    }
}
