/*
 * Shows the cancel-order label, switching to an in-progress wording while cancelling is true.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.CancelButtonContent(cancelling: Boolean) {
    Text(if (cancelling) "正在取消…" else "取消订单")
}
