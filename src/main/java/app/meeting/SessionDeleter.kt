package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.common.AppResult
import app.core.AuthError

/** 删除会话：先尝试删除云端会话（失败忽略），再删除本地数据，最后清空待删状态并刷新列表。 */
internal class SessionDeleter(
    private val repository: SceneRepository,
    private val sessions: List<ChatSession>,
    private val pendingDelete: MutableState<ChatSession?>,
    private val reloadVersion: MutableIntState,
) {
    suspend operator fun invoke(sessionId: String) {
        // Remote errors, including a blank sessionId, are swallowed, so local deletion always
        // runs.
        runCatching {
            if (sessionId.isBlank()) AppResult.Failure(AuthError.of("BAD_REQUEST", "sessionId 不能为空"))
            else repository.authApiClient.deleteSession(sessionId)
        }
        // Pinned or not, the store removes the session with its lines and note in one transaction.
        repository.historyStore.deleteSession(sessionId)
        // Pending state is cleared only after local deletion, then the version bump triggers a
        // reload.
        pendingDelete.value = null
        reloadVersion.intValue++
    }
}
