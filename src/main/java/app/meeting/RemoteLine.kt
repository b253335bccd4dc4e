/*
 * Carries one received text line with its timing and draft flags.
 */
package app.meeting

data class RemoteLine(
    val seq: Int,
    val windowId: Int,
    val text: String,
    val sourceText: String?,
    val tAudioMs: Long,
    val firstVisibleLatMs: Long?,
    val replacedDraft: Boolean,
)
