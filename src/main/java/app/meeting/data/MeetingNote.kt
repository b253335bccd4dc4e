package app.meeting.data

/** One row of the `meeting_notes` table: the user's own note on a session. */
data class MeetingNote(
    val sessionId: String,
    val note: String,
    val updatedAtMs: Long,
)
