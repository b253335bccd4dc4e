/*
 * Draws the fixed label "结束同传" in colors.onBackground at UiDimens.textSmall size with a fixed font
 * weight.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors
import app.ui.UiDimens

internal class EndInterpretButtonContent(
    private val colors: AppColors
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "结束同传", color = colors.onBackground,
            fontSize = UiDimens.textSmall, fontWeight = K0.l_2.t
        )
    }
}
