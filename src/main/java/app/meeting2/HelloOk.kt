/*
 * Holds a version, connection and session ids, resume flags, server time, limits and features; the
 * empty companion lets extension functions attach to HelloOk itself.
 */
package app.meeting2

data class HelloOk(val v: Int, val connId: String, val sessionId: String, val resumed: Boolean, val serverTimeMs: Long, val limits: ServerLimits, val features: List<*>, val resumedAfterRestart: Boolean) {
    companion object
}
