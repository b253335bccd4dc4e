/*
 * A single suspend call that deletes a session by id and returns an AuthResult.
 */
package app.api

import core.AuthResult

/** 服务端会话历史的删除。 */
interface SessionHistoryRepository {
    suspend fun deleteSession(sessionId: String): AuthResult<Unit>
}
