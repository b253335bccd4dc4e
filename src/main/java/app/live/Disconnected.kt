/*
 * A ConnectionEvent for a lost connection; unlike Break, it carries no authExpired flag.
 */
package app.live

internal data class Disconnected(
    val reason: String,
    val retryable: Boolean,
) : ConnectionEvent
