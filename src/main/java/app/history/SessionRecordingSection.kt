/*
 * Renders player controls for one session's recording, driven entirely by the caller's state: a
 * play/pause toggle, two 15-second skip buttons, a position label, a seek slider and an optional
 * error line. It holds no state of its own. Taps go out through onToggle, onSkip with plus or
 * minus 15, and onSeek with the slider fraction. available enables or disables all four controls
 * together.
 */
package app.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.recording.RecordingEntry
import app.ui.AppTheme
import app.ui.Dimens

/**
 * The session's local recording: play or pause, the position, a seek bar and 15-second skips.
 * Nothing shows for a session without a recording; one that cannot play shows disabled controls.
 */
@Composable
internal fun SessionRecordingSection(
    recording: RecordingEntry?,
    isPlaying: Boolean,
    progress: Float,
    positionLabel: String,
    available: Boolean,
    errorMessage: String?,
    onToggle: () -> Unit,
    onSeek: (Float) -> Unit,
    onSkip: (Int) -> Unit = {},
) {
    // Returns before any layout, so a session without a recording takes no space.
    if (recording == null) return
    val colors = AppTheme.colors
    Column(Modifier.fillMaxWidth().padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onToggle, enabled = available) {
                Icon(
                    if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                    contentDescription = if (isPlaying) "暂停" else "播放",
                    tint = colors.textPrimary,
                )
            }
            // Offsets are in seconds, negative for back; turning them into a new position is the
            // caller's job.
            TextButton(onClick = { onSkip(-15) }, enabled = available) { Text("-15 秒") }
            TextButton(onClick = { onSkip(15) }, enabled = available) { Text("+15 秒") }
            // weight(1f) gives the label the row width the buttons leave.
            Text(
                positionLabel,
                Modifier.weight(1f),
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // progress is expected in 0..1, the Slider's default range and what PlaybackState.toUi
        // produces; each drag calls onSeek with the new fraction.
        Slider(value = progress, onValueChange = onSeek, enabled = available)
        // The error line shows whether or not the controls are available.
        if (errorMessage != null) {
            Text(errorMessage, color = colors.danger, style = MaterialTheme.typography.bodySmall)
        }
    }
}
