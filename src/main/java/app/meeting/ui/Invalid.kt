/*
 * A data class wrapping one message string, with generated equality, hashCode and copy.
 */
package app.meeting.ui

data class Invalid(val message: String)
