/*
 * Renders a fixed text label inside a button's row content.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.RetryButtonLabel() {
    Text("重试")
}
