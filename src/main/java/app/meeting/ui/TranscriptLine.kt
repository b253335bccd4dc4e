package app.meeting.ui

/**
 * One transcript line: the text and its translation. timestamp is epoch milliseconds; startMs is
 * the line's start within the session's recording.
 */
data class TranscriptLine(
    val id: Long,
    val text: String,
    val translation: String,
    val timestamp: Long,
    val startMs: Long,
)
