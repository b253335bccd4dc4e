/*
 * Draws the fixed label "知道了" in colors.onPrimary at medium size; SubtitlePanelContent uses it as
 * the content of the notice's dismiss button.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors
import app.ui.UiDimens

internal class GotItButtonContent(
    private val colors: AppColors
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "知道了", color = colors.onPrimary,
            fontSize = UiDimens.textMedium
        )
    }
}
