/*
 * Value holder for participant and speaker limits plus an optional title.
 */
package app.meeting.ui

data class ValidSettings(
    val maxParticipants: Int,
    val speakerLimit: Int,
    val title: String?,
)
