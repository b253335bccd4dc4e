/*
 * Writes the session's history row twice through MeetingSaveJob. At start it has no end time,
 * reason or counts. At end it adds the end time, the reason and the line count.
 */
package app.live

import app.meeting.remote.MeetingSaveJob
import app.meeting2.SessionReady

/**
 * 会话开始时在本机历史里记下这场会话（"host"）：开始时间、场景、语言对和模型。
 * 行随 saveRecord 写入，结束时由 saveSessionEnd 补上结束时间和行数。
 */
internal suspend fun LivePresenter.saveTranslation(request: SessionReady) {
    // The language pair and the draft and mask switches come from the current state, not from the
    // request.
    val state = repository.currentState()
    MeetingSaveJob(
        recordRepository, request.sessionId, null, request.asrModel, request.mtModel, null, 0, 0, 0, 0, null,
        "", "", "host", request.startedAtMs, request.scene, state.detectedSource, state.detectedTarget,
        state.draftEnabled, state.maskEnabled,
    )()
}

/** The session's end: when, why, and how many lines, over the row saveTranslation made. */
internal suspend fun LivePresenter.saveSessionEnd(sessionId: String, reason: String, lineCount: Int) {
    val state = repository.currentState()
    // When startedAt is missing, the end time is also used as the start time.
    MeetingSaveJob(
        recordRepository, sessionId, clock.now(), state.asrModel, state.mtModel, reason, lineCount, 0, 0, 0, null,
        "", "", "host", state.startedAt ?: clock.now(), state.scene, state.detectedSource, state.detectedTarget,
        state.draftEnabled, state.maskEnabled,
    )()
}
