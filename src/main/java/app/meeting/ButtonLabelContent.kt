/*
 * Shows the given string as a single Text inside a RowScope, with no extra styling or modifiers.
 */
package app.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ButtonLabelContent(text: String) {
    Text(text = text)
}
