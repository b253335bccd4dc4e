/*
 * Generates a summary for a group's meeting session, copies a share link to the clipboard and
 * publishes the result through Compose state. The session id comes from groupIdFlow when it is
 * set, otherwise from the group's billing data. Failures are reported as text in status and leave
 * resultFlow unchanged.
 */
package app.meeting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MeetingSummaryJob(
    private val container: AppContainer,
    private val group: GroupInfo,
    private val context: Context,
    private val status: MutableState<String?>,
    private val groupIdFlow: MutableState<String?>,
    private val resultFlow: MutableState<app.meeting.ui.MeetingSummary?>,
) {
    suspend fun execute() {
        // Clears any earlier message so a retry starts with a blank status.
        status.value = null
        val sessionId =
            groupIdFlow.value ?: withContext(Dispatchers.IO) {
                GroupBillingFetcher(
                    container.profileRepo,
                    group.id,
                ).fetch().let { if (it?.latestSessionEnded == true) it.latestSessionId else null }
            }
        if (sessionId == null) {
            status.value = "还没有可生成摘要的会议记录"
            return
        }
        val session = container.remoteSource
        val requested = session.requestSummary(sessionId, force = true)
        val summary =
            when (requested) {
                is SceneResult.Success -> requested.summary
                is SceneResult.Error, is SceneResult.Message -> {
                    status.value = "摘要生成失败，可以重试"
                    return
                }
            }
        val shareUrl =
            withContext(Dispatchers.IO) {
                session.shareSession(sessionId)
            }
        // A null share link skips the clipboard, but the summary is still published with shareUrl
        // null.
        if (shareUrl != null) {
            context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(
                ClipData.newPlainText("会议摘要链接", shareUrl),
            )
        }
        resultFlow.value =
            app.meeting.ui.MeetingSummary(
                title = summary.title,
                oneLine = summary.oneLine,
                keyPoints = summary.keyPoints,
                method = summary.method,
                shareUrl = shareUrl,
            )
    }
}
