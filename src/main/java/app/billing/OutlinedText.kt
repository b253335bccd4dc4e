/*
 * Draws the given text with default Text styling in a RowScope, the same way OutlinedLabel does.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.OutlinedText(text: String) {
    Text(text)
}
