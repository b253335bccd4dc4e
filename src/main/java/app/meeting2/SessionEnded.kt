/*
 * Pairs a session's end reason string with its SessionStats.
 */
package app.meeting2

import kotlinx.serialization.Serializable

@Serializable
data class SessionEnded(
    val reason: String,
    val stats: SessionStats
)
