package app.meeting2

/** `usage.tick`: how long the session has run, how much audio arrived and how much is billed. */
data class UsageTickFrame(val sessionMs: Long, val audioMs: Long, val billedMs: Long, val activeSessions: Int)
