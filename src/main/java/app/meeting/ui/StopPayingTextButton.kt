/*
 * Shows one fixed label in the small text size and the variant surface color from AppColors.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors
import app.ui.Dimens

@Composable
private fun StopPayingTextButton(colors: AppColors) {
    Text(
        text = "不再代付",
        color = colors.onSurfaceVariant,
        fontSize = Dimens.textSmall,
    )
}
