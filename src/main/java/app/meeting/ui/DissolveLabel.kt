/*
 * Composable label for dissolving, tinted with the theme's error color.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

@Composable internal fun DissolveLabel(theme: AppColors) {
    Text(
        "解散",
        color = theme.error
    )
}
