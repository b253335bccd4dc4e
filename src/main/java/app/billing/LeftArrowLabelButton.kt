/*
 * Renders one left-pointing angle glyph as text in onBackground colour inside a RowScope. It has
 * no click handling of its own.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

@Composable
internal fun RowScope.LeftArrowLabelButton(palette: AppColors) {
    Text(text = "‹", color = palette.onBackground, style = MaterialTheme.typography.e)
}
