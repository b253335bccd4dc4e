/*
 * Draws the fixed secondary label in the onSurfaceVariant colour of the given style. It has no
 * click handling of its own.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.SecondaryTextButton(style: app.ui.AppColors) {
    Text(
        text = "再想想",
        color = style.onSurfaceVariant,
    )
}
