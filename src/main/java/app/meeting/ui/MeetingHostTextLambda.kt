/*
 * Composable text body asking the user to pay for a meeting, naming its title and host.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

class MeetingHostTextLambda(
    val meetingTitle: String,
    val host: PayerViewState,
    val colors: AppColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null or blank creatorLabel falls back to the generic host label, just as a blank title
        // falls back below.
        val name = host.creatorLabel?.takeIf { it.isNotBlank() } ?: "主持人"
        Text(
            "「${meetingTitle.ifBlank { "这场会议" }}」的主持人 $name 请求由你承担本场费用。同意后按实际在场人数 × 每人每分钟 1 点从你的额度扣。",
            color = colors.onSurfaceVariant,
        )
    }
}
