/*
 * Looks up group info for a session id off the main thread and updates the lobby state from the
 * outcome. A GroupOk result fills the title and group info and then refreshes the lobby. An
 * ErrorResult only stores its message.
 */
package app.meeting

import app.meeting.ui.MeetingLobbyUi
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载群信息。成功时写回标题与群信息并刷新大厅；失败时把错误写入 [statusFlow]。
 *
 * @param repository 容器，取 [AppContainer.groupApi]
 * @param sessionId 当前会 id，非 null
 * @param statusFlow 编辑弹窗状态；本函数只改 [MeetingLobbyUi.loading]/[MeetingLobbyUi.error]
 * @param titleFlow 去掉首尾空白后的 [sessionId]，空白时为 null
 * @param errorFlow 加载到的群信息
 */
internal suspend fun refreshStatusJob(
    repository: AppContainer,
    sessionId: String,
    statusFlow: MutableState<MeetingLobbyUi>,
    titleFlow: MutableState<String?>,
    errorFlow: MutableState<GroupInfo?>,
) {
    // Setting loading and clearing the old error first means a stale error is not shown while the
    // new request runs.
    statusFlow.value = statusFlow.value.copy(loading = true, error = null)
    val client = repository.groupApi()
    // JoinGroupRequest is built and then invoked with the IO coroutine scope.
    when (val r = withContext(Dispatchers.IO) { JoinGroupRequest(client, sessionId)(this) }) {
        is GroupOk -> {
            statusFlow.value = statusFlow.value.copy(loading = false)
            val code = sessionId.trim()
            // For example, "  ab12 " becomes "ab12", and an id that is only whitespace becomes
            // null.
            titleFlow.value = code.takeUnless { it.isBlank() }
            errorFlow.value = r.group
            refreshLobby(repository, statusFlow)
        }
        is ErrorResult -> {
            statusFlow.value = statusFlow.value.copy(loading = false, error = r.message)
        }
    }
}
