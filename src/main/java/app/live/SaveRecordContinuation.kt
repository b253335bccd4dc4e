/*
 * Saves one final line under the current session through a RemoteLineSaveJob, passing the
 * request's fields, the save time and the state's translated count.
 */
package app.live

import app.meeting.remote.RemoteLineSaveJob
import app.meeting2.SubtitleFinal

/**
 * 在当前会话下写入一条定稿行；没有会话时什么都不做。
 */
internal suspend fun LivePresenter.saveRecord(request: SubtitleFinal) {
    val state = repository.currentState()
    val sessionId = state.sessionId ?: return
    // The timestamp is taken when the line is saved.
    val now = System.currentTimeMillis()
    RemoteLineSaveJob(
        recordRepository, sessionId, request.seq, request.windowId, request.text, request.sourceText,
        request.tAudioMs, request.firstVisibleLatMs, now, request.replacedDraft, state.translatedCount,
    )()
}
