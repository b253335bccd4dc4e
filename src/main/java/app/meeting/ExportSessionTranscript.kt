/*
 * Exports one session's transcript. It asks the history store for Markdown or CSV text, passes the
 * text to the export writer, and reports the outcome through the shared Compose states. On success
 * it records the written file under a dated display name and increments the export counter. If
 * either step fails, it sets a failed status with the error's message, or a fallback message.
 */
package app.meeting

import app.history.ExportFormat
import app.text.fileExtension
import app.text.shortId
import app.ui.StatusMessage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

class ExportSessionTranscript(private val viewModel: AppContainer, private val sessionId: String, private val format: String, private val sessions: List<ChatSession>, private val exportResult: MutableState<StatusMessage?>, private val exportedFile: MutableState<LastExport?>, private val exportCounter: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val api = viewModel.historyStore
        val lower = format.lowercase(Locale.ROOT)
        // Only "md" or "markdown", in any letter case, select Markdown; every other format exports
        // CSV.
        val exportFormat = if (lower != "md" && lower != "markdown") ExportFormat.CSV else ExportFormat.MARKDOWN
        val result = api.exportTranscript(sessionId, exportFormat)
        val text = result.value
        if (text != null) {
            // The timestamp in the display name is the session's start time, or the current time
            // if the session is not in the list. Negative values are clamped to zero before
            // formatting.
            val ts = sessions.find { it.id == sessionId }?.startedAt ?: System.currentTimeMillis()
            val date = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date(ts.coerceAtLeast(0L)))
            val ext = fileExtension(format)
            val filename = "译匣子-$date-${shortId(sessionId)}.$ext"
            val res = viewModel.exportWriter.exportText("${shortId(sessionId)}.${fileExtension(format)}", text)
            val f = res.value as File?
            if (f == null) {
                exportResult.value = StatusMessage(res.error?.message ?: "导出失败", false)
            } else {
                exportedFile.value = LastExport(f, filename, format, text)
                exportResult.value = StatusMessage("已生成《$filename》。在弹出面板里把它传到别的应用，或另存到你选的位置。", true)
                // Incremented only after a file is written, so observers see one change per
                // successful export.
                exportCounter.intValue++
            }
        } else {
            exportResult.value = StatusMessage(result.error?.message ?: "导出失败", false)
        }
    }
}
