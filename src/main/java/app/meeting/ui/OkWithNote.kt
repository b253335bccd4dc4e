/*
 * A data class holding an optional note, whose toString reads Ok(note=…).
 */
package app.meeting.ui

data class OkWithNote(val note: String?) {
    override fun toString(): String = "Ok(note=$note)"
}
