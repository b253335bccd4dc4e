package app.history

import app.audio.PlaybackState
import app.recording.RecordingEntry

// The history screens' result lines and exports go by several names.
typealias StatusMessage = app.ui.StatusMessage
typealias ShareResult = app.ui.StatusMessage
typealias ExportStatus = app.ui.StatusMessage
typealias HistoryState = app.ui.StatusMessage
typealias ExportResult = app.meeting.LastExport

/** Playback of the session's local recording: the file found for it and where playback is. */
data class RecordingUiState(
    val recording: RecordingEntry? = null,
    val isPlaying: Boolean = false,
    val progress: Float = 0f,
    val positionLabel: String = "",
    val errorMessage: String? = null,
)

/** A recording can play when it has a file or a content uri. */
fun RecordingEntry.isPlayable(): Boolean = localPath.isNotEmpty() || hasUri

/** The detail's player section from where playback is: progress 0..1 and "m:ss / m:ss". */
fun PlaybackState.toUi(recording: RecordingEntry?): RecordingUiState = RecordingUiState(
    recording,
    playing,
    if (duration > 0L) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f,
    "${clock(position)} / ${clock(duration)}",
    error,
)

private fun clock(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
