package app.meeting2

import kotlinx.serialization.Serializable

/** Audio health report sent by the client. */
@Serializable
data class AudioStats(
    val rev: Long, // Applied policy revision
    val appliedBps: Int, // bits/s
    val encodeMsP95: Int, // Encoding latency P95 (ms)
    val droppedFrames: Int,
    val lossPct: Double = 0.0,
    val rttMs: Int = 0,
    val codec: String
)
