/*
 * Carries seq, window id, text with its source text, audio and server times, first-visible
 * latency, and a replaced-draft flag.
 */
package app.meeting2

data class SubtitleFinal(val seq: Int, val windowId: Int, val text: String, val sourceText: String, val tAudioMs: Long, val tServerMs: Long, val firstVisibleLatMs: Int, val replacedDraft: Boolean)
