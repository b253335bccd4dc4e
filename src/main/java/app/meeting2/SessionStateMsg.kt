package app.meeting2

import kotlinx.serialization.Serializable

/** Client report of its session state. */
@Serializable
data class SessionStateMsg(
    val state: String,
    val backlogMs: Int, // Audio backlog in milliseconds
    val rttMs: Int, // Round-trip time in ms
    val reason: String?
)
