/*
 * Fetches the user's groups on the IO dispatcher and replaces the lobby's group list, clearing its
 * loading flag.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingGroup
import app.meeting.ui.MeetingLobbyUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 重新拉取「我的会议」填进大厅；本地备注由调用方在显示时合入。 */
internal suspend fun refreshLobby(container: AppContainer, lobby: MutableState<MeetingLobbyUi>) {
    val groups = withContext(Dispatchers.IO) { MyGroupsFetcher(container.profileRepo).execute() }
    // copy keeps every other lobby field as it was.
    lobby.value = lobby.value.copy(
        loading = false,
        groups = groups.map {
            MeetingGroup(it.id, it.title, it.billingMode, it.maxParticipants, it.speakerLimit, it.participantCount, it.myRole, it.locked, null)
        },
    )
}
