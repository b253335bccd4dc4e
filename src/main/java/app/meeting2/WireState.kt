package app.meeting2

/**
 * Session states the server sends in session.state; wire is the string on the wire.
 */
enum class WireState(val wire: String) {
    CONNECTING("connecting"),
    LISTENING("listening"),
    LAGGING("lagging"),
    PAUSED("paused"),
    DEGRADED("degraded"),
    ENDED("ended");

    companion object {
        /** A wire value this version does not know has no entry. */
        val byWire: Map<String, WireState> = entries.associateBy { it.wire }
    }
}
