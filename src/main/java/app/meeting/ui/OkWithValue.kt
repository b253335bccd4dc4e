/*
 * A data class holding one MeetingDraft, whose toString reads Ok(value=…).
 */
package app.meeting.ui

data class OkWithValue(val value: MeetingDraft) {
    override fun toString(): String = "Ok(value=$value)"
}
