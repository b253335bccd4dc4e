/*
 * Describes a connection break: its reason, whether retrying helps, and expired authorization.
 */
package app.live

data class Break(
    val reason: String,
    val retryable: Boolean,
    val authExpired: Boolean,
)
