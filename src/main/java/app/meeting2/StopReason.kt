/*
 * Wraps why a session ended in an inline class that serializes as its bare string, with six
 * predefined reasons.
 */
package app.meeting2

import kotlinx.serialization.Serializable

/** Why a session ended. */
@Serializable
@JvmInline
value class StopReason(val value: String) {
    override fun toString(): String = value

    companion object {
        val User = StopReason("user")
        val Timeout = StopReason("timeout")
        val Error = StopReason("error")
        val Switch = StopReason("switch")
        val QuotaExceeded = StopReason("quota_exceeded")
        val ServerRestart = StopReason("server_restart")

        /**
         * A string outside this list still decodes without error, so checks against these values
         * need an unknown-reason case.
         */
        val all = listOf(User, Timeout, Error, Switch, QuotaExceeded, ServerRestart)
    }
}
