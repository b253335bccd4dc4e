package app.meeting2

import kotlinx.serialization.Serializable

/** Counts the server reports in `session.ended`. */
@Serializable
data class SessionStats(
    val windows: Int,
    val finals: Int,
    val drafts: Int,
    val maskedCount: Int,
    val p50FinalLatMs: Int,
    val p90FinalLatMs: Int,
)
