package app.meeting2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Client request to stop the session. */
@Serializable
@SerialName("session.stop")
data class SessionStop(
    val reason: String,
)
