package app.live

import action.SaveRecordRequest
import androidx.room.withTransaction

/**
 * 在当前会话下以事务方式写入一条记录；没有会话时什么都不做。
 */
internal suspend fun LivePresenter.saveRecord(request: SaveRecordRequest) {
    // With no current session, nothing is written.
    val sessionId = store.current().sessionId ?: return
    val dao = recordRepository.env.stores().records
    val sequence = request.sequence
    // The timestamp is taken before the transaction starts, not when it commits.
    val now = System.currentTimeMillis()
    dao.database.withTransaction {
        dao.insertRecord(
            sessionId, sequence, request.recordId, request.sourceText, request.translatedText,
            request.channel, request.startedAt, now, request.durationMs, 0
        )
    }
}
