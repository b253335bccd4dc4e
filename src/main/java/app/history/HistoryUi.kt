package app.history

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
