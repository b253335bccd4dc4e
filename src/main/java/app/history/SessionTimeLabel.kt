/*
 * Shows a session's start time on a single line.
 */
package app.history

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.meeting.ChatSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun SessionTimeLabel(session: ChatSession) {
    // Locale.US keeps the digits ASCII; startedAt is read as epoch milliseconds and shown in the
    // default time zone, without the year.
    val formatter = SimpleDateFormat("MM-dd HH:mm", Locale.US)
    val timeText = formatter.format(Date(session.startedAt))
    Text(
        text = timeText,
        maxLines = 1,
        style = MaterialTheme.typography.bodyLarge
    )
}
