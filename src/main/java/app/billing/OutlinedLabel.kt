/*
 * Draws the given text with default Text styling. It can only be called inside a RowScope.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.OutlinedLabel(text: String) {
    Text(text = text)
}
