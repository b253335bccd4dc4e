/*
 * Dissolves the given group through the profile repository on the IO dispatcher. On success it
 * then clears the local session: it notifies LivePresenter of sign-out, drops the cached token and
 * user id, empties the status and session states, and reloads the lobby with refreshLobby. A
 * non-null result from dissolveGroup counts as failure and only sets the error message.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.live.LivePresenter
import app.meeting.ui.MeetingLobbyUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解散进行中的会议；成功后清掉本地会话状态并重新加载。
 */
internal class ClearSessionCall(
    private val controller: AppContainer,
    private val request: GroupInfo,
    private val errorState: MutableState<String?>,
    private val statusState: MutableState<String?>,
    private val sessionState: MutableState<GroupInfo?>,
    private val codeState: MutableState<MeetingLobbyUi>,
) {
    /** 失败时给出可读提示。 */
    suspend operator fun invoke() {
        val repository = controller.profileRepo
        val groupId = request.id
        val failure =
            withContext(Dispatchers.IO) {
                repository.dissolveGroup(groupId)
            }
        // errorState holds the message and also gates the cleanup below, so the cleanup runs only
        // when dissolveGroup returned null.
        errorState.value = if (failure != null) "解散失败，请稍后再试" else null
        if (errorState.value == null) {
            LivePresenter.onUserSignedOut(controller.progressRepo)
            controller.cachedToken = null
            controller.cachedUserId = null
            statusState.value = null
            sessionState.value = null
            refreshLobby(controller, codeState)
        }
    }
}
