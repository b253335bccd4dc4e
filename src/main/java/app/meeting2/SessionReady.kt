package app.meeting2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "session.ready", not the class name, identifies this message in polymorphic
 * decoding.
 */
@Serializable
@SerialName("session.ready")
data class SessionReady(
    val sessionId: String,
    /** Session start time (unix ms). */
    val startedAtMs: Long,
    /** Engine models in use. */
    val asrModel: String,
    val mtModel: String,
    val scene: String,
    /** Where the effective context came from; null when unknown. */
    val contextSource: String? = null,
    /** The server-chosen audio settings; null when absent. */
    val audio: AudioNegotiation? = null,
)
