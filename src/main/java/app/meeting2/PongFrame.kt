package app.meeting2

/** `pong`: the client's [ts] echoed with the server's own clock. */
data class PongFrame(val ts: Long, val serverTsMs: Long)
