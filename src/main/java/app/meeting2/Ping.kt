package app.meeting2

/** Client → server: [ts] is the client clock, echoed back in `pong`. */
data class Ping(val ts: Long)
