/*
 * Draws a single left-pointing angle glyph in the palette's onBackground colour. It takes no click
 * handler and only renders text.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

@Composable
internal fun RowScope.LeftArrowButton(palette: AppColors) {
    Text(text = "‹", color = palette.onBackground, style = MaterialTheme.typography.e)
}
