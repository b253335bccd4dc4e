package app.meeting2

import kotlinx.serialization.Serializable

/** The server-chosen audio settings for this session. */
@Serializable
data class AudioNegotiation(
    val codec: String,
    val targetBps: Int,       // Target bitrate
    val minBps: Int,
    val complexity: Int,      // Encoder complexity
    val frameMs: Int,
    val fec: Boolean,
    val classIndex: Int
) {
    /** Reports [classIndex] as `class`. */
    override fun toString(): String =
        "AudioNegotiation(codec=$codec, targetBps=$targetBps, minBps=$minBps, complexity=$complexity, " +
            "frameMs=$frameMs, fec=$fec, class=$classIndex)"
}
