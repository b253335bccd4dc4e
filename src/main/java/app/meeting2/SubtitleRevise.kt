/*
 * Carries seq, window id, new text, a kind string, and how many tail characters were replaced.
 */
package app.meeting2

data class SubtitleRevise(val seq: Int, val windowId: Int, val text: String, val kind: String, val replacedTailChars: Int)
