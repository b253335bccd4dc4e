package app.live

import action.DeleteByKeyRequest

/**
 * 删除当前会话下指定的记录；没有会话时什么都不做。
 */
internal suspend fun LivePresenter.deleteByKey(request: DeleteByKeyRequest) {
    // With no current session, nothing is deleted. A row must match session, sequence and key.
    val sessionId = store.current().sessionId ?: return
    val sequence = request.sequence
    recordRepository.env.stores().records.deleteRecord(sessionId, sequence, request.key)
}
