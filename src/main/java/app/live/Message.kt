/*
 * A ConnectionEvent that wraps a single message held as an untyped Any value.
 */
package app.live

internal data class Message(val message: Any) : ConnectionEvent
