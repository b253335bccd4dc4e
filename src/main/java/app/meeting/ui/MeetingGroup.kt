/*
 * Plain value holder for one meeting group as listed in the lobby; the note may be null.
 */
package app.meeting.ui

data class MeetingGroup(
    val id: String,
    val title: String,
    val billingMode: String,
    val maxParticipants: Int,
    val speakerLimit: Int,
    val participantCount: Int,
    val myRole: String,
    val locked: Boolean,
    val note: String?,
)
