/*
 * Holds one client log entry: a level, an event and optional detail.
 */
package app.meeting2

data class ClientLog(val level: String, val event: String, val detail: String?)
