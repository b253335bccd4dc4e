package app.meeting2

/**
 * masks is star-projected, so its elements read back as Any?.
 */
data class SubtitleDraft(val seq: Int, val windowId: Int, val text: String, val masks: List<*>, val tAudioMs: Long, val tServerMs: Long)
