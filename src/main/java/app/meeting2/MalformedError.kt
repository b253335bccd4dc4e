package app.meeting2

/** A frame that cannot even be classified. */
data class MalformedError(val reason: String, val code: String = "BAD_MESSAGE") : ServerFrame {
    /**
     * code is BAD_MESSAGE unless the caller passes another value.
     */
    override fun toString(): String = "Malformed(reason=$reason, code=$code)"
}
