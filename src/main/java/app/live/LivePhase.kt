package app.live

/**
 * Phase of the live session as the status bar shows it.
 */
enum class LivePhase { IDLE, CONNECTING, LISTENING, LAGGING, PAUSED, DEGRADED, ENDED }
