package app.translate.ui

/** Where reconnecting stands: connected, waiting for the next attempt, connecting again, or given up. */
enum class ReconnectPhase { IDLE, WAITING, RECONNECTING, EXHAUSTED }
