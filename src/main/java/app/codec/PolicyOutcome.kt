package app.codec

/** What a server audio policy changes: the frame length to switch to, or null. */
data class PolicyOutcome(val frameMs: Int?)
