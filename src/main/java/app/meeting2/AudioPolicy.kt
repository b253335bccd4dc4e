package app.meeting2

import kotlinx.serialization.Serializable

/** Audio encoding policy pushed by the server. */
@Serializable
data class AudioPolicy(
    val rev: Long, // Policy revision
    val codec: String,
    val targetBps: Int, // Target bitrate
    val floorBps: Int,
    val minBps: Int,
    val complexity: Int, // Encoder complexity
    val frameMs: Int,
    val fec: Boolean, // Forward error correction
    val dtx: Boolean,
    val classIndex: Int,
    val state: String,
    val degraded: Boolean,
    val applyByMs: Int,
    val reason: String
) {
    /** Reports [classIndex] as `class`. */
    override fun toString(): String =
        "AudioPolicy(rev=$rev, codec=$codec, targetBps=$targetBps, floorBps=$floorBps, minBps=$minBps, " +
            "complexity=$complexity, frameMs=$frameMs, fec=$fec, dtx=$dtx, class=$classIndex, state=$state, " +
            "degraded=$degraded, applyByMs=$applyByMs, reason=$reason)"
}
