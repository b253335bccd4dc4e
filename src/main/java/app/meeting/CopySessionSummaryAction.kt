/*
 * Asks the remote source for a share link for one session, copies it to the system clipboard, and
 * reports the outcome through the shareHint of the shared summary UI state.
 */
package app.meeting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import app.history.HistorySummaryUi

internal class CopySessionSummaryAction(
    private val container: AppContainer,
    private val sessionId: String,
    private val context: Context,
    private val uiState: MutableState<HistorySummaryUi>
) {
    suspend operator fun invoke() {
        val shareUrl = container.remoteSource.shareSession(sessionId)
        // A null link means sharing failed, so only the failure hint is set and the clipboard is
        // left untouched.
        if (shareUrl != null) {
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            // If no clipboard service is returned, the copy is skipped but the success hint with
            // the link is still shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("\u4f1a\u8bdd\u6458\u8981\u94fe\u63a5", shareUrl))
            }
            uiState.value = uiState.value.copy(shareHint = "\u53ea\u8bfb\u94fe\u63a5\u5df2\u590d\u5236\uff1a$shareUrl")
        } else {
            uiState.value = uiState.value.copy(shareHint = "\u521b\u5efa\u5206\u4eab\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
        }
    }
}
