package m3

/** The settings LazyValueProvider reads: the name shown, "save locally" and the recording tier's id. */
data class SessionRecord(val displayName: String?, val saveLocal: Boolean, val recordingTier: String?)
