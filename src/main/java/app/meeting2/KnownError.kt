package app.meeting2

/** A recognized server frame together with the raw wire envelope it came from. */
data class KnownError(val message: Any, val wire: Envelope) : ServerFrame {
    /**
     * Prints with the label Known instead of the class name KnownError.
     */
    override fun toString(): String = "Known(message=$message, wire=$wire)"
}
