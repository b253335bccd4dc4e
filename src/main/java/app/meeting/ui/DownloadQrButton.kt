/*
 * Renders one fixed label styled from the given AppColors and Dimens, in the
 * background-contrasting color at medium size and weight.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppColors
import app.ui.Dimens

@Composable
private fun DownloadQrButton(colors: AppColors) {
    Text(
        text = "下载二维码",
        color = colors.onBackground,
        fontSize = Dimens.textMedium,
        fontWeight = FontWeight.Medium,
    )
}
