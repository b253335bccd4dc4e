/*
 * Reports transport loss as a CancellationException carrying Break's three fields, with message
 * "transport disconnected: <reason>".
 */
package app.live

import java.util.concurrent.CancellationException

internal class TransportDisconnectedException(
    val reason: String,
    val retryable: Boolean,
    val authExpired: Boolean,
) : CancellationException("transport disconnected: $reason")
