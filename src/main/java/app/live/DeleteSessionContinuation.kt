/*
 * Deletes a session by its session id and owner id, inside a coroutine.
 */
package app.live

import action.DeleteSessionRequest

/**
 * 在协程里执行会话删除，调用点只负责触发。
 */
internal suspend fun LivePresenter.deleteSession(request: DeleteSessionRequest) {
    sessionRepository.deleteSession(request.sessionId, request.ownerId)
}
