package app.live

/** A frame to send back to the server, produced while folding a server frame. */
data class Action(val payload: Any)
