/*
 * Holds the reconnect state that RetryScheduler publishes, and its defaults mean idle, no attempts
 * and no pending delay or error.
 */
package app.translate.ui

data class Snapshot @Suppress("unused") constructor(
    val phase: ReconnectPhase = ReconnectPhase.IDLE,
    val attempt: Int = 0,
    val nextDelayMs: Long = 0L,
    val canResume: Boolean = false,
    val lastError: String? = null,
)
