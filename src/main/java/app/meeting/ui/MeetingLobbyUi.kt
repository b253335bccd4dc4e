/*
 * Lobby screen state: loading and busy flags, the groups, and an optional error message.
 */
package app.meeting.ui

public data class MeetingLobbyUi(
    val loading: Boolean,
    val busy: Boolean,
    val groups: List<MeetingGroup>,
    val error: String?,
)
