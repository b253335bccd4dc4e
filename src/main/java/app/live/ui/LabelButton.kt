/*
 * Supplies a RowScope content lambda, the shape of a Material button's content slot, that shows
 * one line of text in the theme's accent color.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppTheme

/**
 * maxLines = 1 keeps a long label from wrapping and making the row taller.
 */
fun LabelButton(label: String): @Composable RowScope.() -> Unit = {
    Text(
        text = label,
        color = AppTheme.colors.accent,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium,
    )
}
