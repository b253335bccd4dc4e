/*
 * Describes one meeting participant, with its role and speaker flags.
 */
package app.meeting

data class Member(
    val userId: String,
    val label: String,
    val role: String,
    val isSpeaker: Boolean,
    val isActiveSpeaker: Boolean,
    val isMe: Boolean,
)
