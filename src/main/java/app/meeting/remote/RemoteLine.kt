/*
 * Immutable record of one line's text, source text, sequence, window and timings.
 */
package app.meeting.remote

data class RemoteLine(
    val seq: Int,
    val windowId: Int,
    val text: String,
    val sourceText: String?,
    val tAudioMs: Long,
    val firstVisibleLatMs: Long?,
    val replacedDraft: Boolean,
)
