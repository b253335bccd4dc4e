/*
 * ServerFrame keeping a type string with its raw Envelope; toString prints both inside
 * Unknown(...).
 */
package app.meeting2

data class UnknownError(val type: String, val wire: Envelope) : ServerFrame {
    override fun toString(): String = "Unknown(type=$type, wire=$wire)"
}
