package app.meeting2

/** One masked span of a draft: [index] into the text, [hidden] the hidden part, [kind] why. */
data class SubtitleMask(val index: Int, val hidden: String, val kind: String)
