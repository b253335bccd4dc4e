/*
 * Launches a coroutine that exports a session's transcript through the repository, sharing the
 * loading and error states. It bumps reloadVersion from the onExported callback so observers
 * reload.
 */
package app.meeting

import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

/** 在 scope 中启动会话记录导出（按 sessionId 与导出格式）。 */
internal class SessionExportLauncher(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val repository: SceneRepository,
    private val translations: List<TranslationEntry>,
    private val sessionExportLoading: MutableState<Boolean>,
    private val sessionExportError: MutableState<String?>,
    private val reloadVersion: MutableIntState,
) {
    operator fun invoke(sessionId: String, format: String) {
        // invoke returns at once; the export runs in scope and stops if that scope is cancelled.
        scope.launch {
            // Any format other than "csv" gets the Markdown label, whether it is "md" or an
            // unknown value.
            val label = if (format == "csv") translations.string("export_csv", "导出 CSV")
                else translations.string("export_md", "导出 Markdown")
            repository.exportSessionTranscript(
                sessionId = sessionId,
                format = format,
                label = label,
                loadingState = sessionExportLoading,
                errorState = sessionExportError,
                onExported = { reloadVersion.intValue += 1 },
            )
        }
    }
}
