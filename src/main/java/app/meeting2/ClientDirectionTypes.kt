package app.meeting2

/** Frame types only the client sends; the server sending one is a malformed frame. */
object ClientDirectionTypes {
    val types = setOf(
        "hello", "session.start", "session.stop", "ack", "ping", "term.set", "client.log",
        "audio.stats", "audio.codecSwitchAck",
    )
}
