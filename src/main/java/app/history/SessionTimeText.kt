/*
 * Shows a session's start time on one ellipsized line, formatted as MM-dd HH:mm from startedAt
 * epoch milliseconds in the default time zone, such as 03-07 14:05.
 */
package app.history

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.meeting.ChatSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SessionTimeText(private val session: ChatSession) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val timeLabel = SimpleDateFormat("MM-dd HH:mm", Locale.US).format(Date(session.startedAt))
        Text(
            timeLabel,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
