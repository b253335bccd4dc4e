package app.meeting.data

/** One row of the `subtitle_lines` table: a final subtitle of a session; id is 0 until stored. */
data class SubtitleLine(
    val id: Long,
    val sessionId: String,
    val seq: Int,
    val windowId: Int,
    val text: String,
    val sourceText: String?,
    val tAudioMs: Long,
    val firstVisibleLatMs: Int,
    val lineTimeMs: Long,
    val replacedDraft: Boolean,
)
