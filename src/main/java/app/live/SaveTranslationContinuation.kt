package app.live

import action.SaveTranslationRequest
import androidx.room.withTransaction

/**
 * 在一个事务里写入本机（"host"）的翻译记录，再更新该记录的原文和译文。
 * 请求没有指定频道时使用当前状态里的频道。
 */
internal suspend fun LivePresenter.saveTranslation(request: SaveTranslationRequest) {
    val state = store.current()
    val repository = recordRepository
    // An empty request channel means the channel from the current state is used.
    val channel = if (request.channel.isEmpty()) state.channel else request.channel
    val sourceLanguage = state.sourceLanguage
    val targetLanguage = state.targetLanguage
    val bilingual = state.bilingual
    val streaming = state.streaming
    val dao = repository.env.stores().records
    val hostId = repository.env.hostId
    val hostName = repository.env.hostName
    val now = System.currentTimeMillis()
    // Only the insert is inside the transaction. updateTexts runs afterwards, outside it.
    dao.database.withTransaction {
        dao.insertHostRecord(
            request.recordId, null, null, null, null, 0, 0, 0, 0, null,
            hostId, hostName, "host", now, channel, sourceLanguage, targetLanguage, bilingual, streaming
        )
    }
    recordRepository.env.stores().records.updateTexts(request.recordId, request.sourceText, request.translatedText)
}
