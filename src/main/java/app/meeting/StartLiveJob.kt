/*
 * Starting live only refreshes the lobby state by passing this repository to refreshLobby.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingLobbyUi

internal suspend fun SceneRepository.startLive(state: MutableState<MeetingLobbyUi>) {
    refreshLobby(this, state)
}
