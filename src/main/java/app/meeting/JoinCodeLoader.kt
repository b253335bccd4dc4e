/*
 * Creates a meeting group on the IO dispatcher, then writes the loading flag, invite code and
 * group info into the caller's Compose states and refreshes the lobby.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingLobbyUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加入会议群，并更新加载状态、邀请码和群信息。 */
internal suspend fun JoinCodeLoader(
    viewModel: AppContainer,
    token: String,
    groupId: String,
    limit: Int,
    loadingState: MutableState<MeetingLobbyUi>,
    linkState: MutableState<String?>,
    linkInfo: MutableState<GroupInfo?>
) {
    // Clears any earlier error before the call, so the UI shows loading only.
    loadingState.value = loadingState.value.copy(loading = true, error = null)
    val result = withContext(Dispatchers.IO) {
        viewModel.profileRepo.createGroup(token, groupId, limit)
    }
    when (result) {
        is GroupOk -> {
            loadingState.value = loadingState.value.copy(loading = false)
            // Keeps the text after "/j/", e.g. "/j/ab12" gives "ab12". Without "/j/" the whole
            // path is kept, and a blank result becomes null.
            linkState.value = result.group.invitePath?.let { invitePath ->
                invitePath.substringAfter("/j/").takeIf { value -> !value.isBlank() }
            }
            linkInfo.value = result.group
            refreshLobby(viewModel, loadingState)
        }
        is ErrorResult -> {
            loadingState.value = loadingState.value.copy(loading = false, error = result.message)
        }
    }
}
