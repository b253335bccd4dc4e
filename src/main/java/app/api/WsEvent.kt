package app.api

/** What happens on the live connection: it opened, closed, or a frame arrived. */
sealed interface WsEvent {
    /** The server accepted the upgrade with HTTP [code]. */
    data class Open(val code: Int) : WsEvent
}
