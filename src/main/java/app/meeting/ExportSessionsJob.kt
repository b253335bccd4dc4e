/*
 * Saves the text of each current transcript line under the session id, labelled with the profile's
 * display name or an empty string when it has none.
 */
package app.meeting

import androidx.compose.runtime.State
import app.meeting.ui.TranscriptLine

/**
 * 把当前各行连同显示名保存到会话 [sessionId]。
 */
private suspend fun exportSessionsJob(
    repository: AppContainer,
    sessionId: String,
    lines: State<List<TranscriptLine>>,
) {
    val name =
        repository
            .profile()
            .displayName()
            .orEmpty()
    val rows = lines.value.map { it.text }
    repository.saveScene(
        null,
        sessionId,
        name,
        rows,
        false,
    )
}
