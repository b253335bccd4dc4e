package app.meeting2

/**
 * masks keep the order the server sent them in.
 */
data class SubtitleDraft(val seq: Int, val windowId: Int, val text: String, val masks: List<SubtitleMask>, val tAudioMs: Long, val tServerMs: Long)
