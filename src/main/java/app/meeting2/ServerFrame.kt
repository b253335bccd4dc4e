package app.meeting2

/** One parsed server frame: known, unknown type, or malformed. */
sealed interface ServerFrame
