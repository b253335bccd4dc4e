/*
 * One member row: identity, role, speaker flags, and whether it is the current user.
 */
package app.meeting.ui

data class MeetingMember(
    val userId: String,
    val label: String,
    val role: String,
    val isSpeaker: Boolean,
    val isActiveSpeaker: Boolean,
    val isMe: Boolean,
)
