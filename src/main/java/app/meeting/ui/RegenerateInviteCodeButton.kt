/*
 * Draws the regenerate-invite-code label in the palette's onPrimary color, with medium font size
 * and weight. The palette is supplied when the object is constructed, and each invocation reads
 * it.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppColors
import app.ui.Dimens

/**
 * “重新生成邀请码” 按钮的文字。
 */
class RegenerateInviteCodeButton(private val colors: AppColors) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            "重新生成邀请码",
            color = colors.onPrimary,
            fontSize = Dimens.textMedium,
            fontWeight = FontWeight.Medium,
        )
    }
}
