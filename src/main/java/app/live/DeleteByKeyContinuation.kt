package app.live

import app.meeting2.SubtitleRevise
import dao.write

/**
 * 定稿行被改写后，把本机存的那一行换成改写后的文字；没有会话或该窗口还没有定稿时什么都不做。
 */
internal suspend fun LivePresenter.deleteByKey(request: SubtitleRevise) {
    // With no current session, nothing is written. A row must match session and window.
    val state = repository.currentState()
    val sessionId = state.sessionId ?: return
    // The controller has already applied the revision to the window's line.
    val line = state.lines.lastOrNull { it.windowId == request.windowId } ?: return
    recordRepository.database.write(
        "UPDATE subtitle_lines SET text = ? WHERE sessionId = ? AND windowId = ?",
        line.state.text, sessionId, request.windowId,
    )
}
