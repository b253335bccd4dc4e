package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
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
        // A sessionId missing from this list is treated as unpinned.
        val session = sessions.firstOrNull { it.id == sessionId }
        val store = repository.historyStore
        // 置顶会话在数据库事务中处理，其余会话直接删除。
        if (session != null && session.pinned) {
            store.database.withTransaction {
                store.deleteSessionMessages(sessionId)
                store.deleteSession(sessionId)
            }
        } else store.deleteSession(sessionId)
        // Pending state is cleared only after local deletion, then the version bump triggers a
        // reload.
        pendingDelete.value = null
        reloadVersion.intValue++
    }
}
