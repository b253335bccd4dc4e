/*
 * Forces a fresh summary for meetingId from remoteSource. A successful summary is stored in
 * adStore under the current cacheRevision and becomes a new HistorySummaryUi. An error or a server
 * message keeps the current state, switches loading off and sets the error text.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.history.HistorySummaryUi

class GenerateSummaryJob(
    private val viewModel: AppContainer,
    private val meetingId: String,
    private val summaryState: MutableState<HistorySummaryUi>,
) {
    suspend fun run() {
        val source = viewModel.remoteSource
        val next = when (val remote = source.requestSummary(meetingId, force = true)) {
            is SceneResult.Success -> {
                // The summary is cached before the UI state changes, so the cache already holds it
                // when the new state is observed.
                viewModel.adStore.put(viewModel.cacheRevision, meetingId, remote.summary)
                // This value is built fresh rather than copied, so loading and error take their
                // constructor defaults instead of carrying over from the current state.
                HistorySummaryUi(
                    generated = true,
                    title = remote.summary.title,
                    oneLine = remote.summary.oneLine,
                    keyPoints = remote.summary.keyPoints,
                    method = remote.summary.method,
                )
            }
            is SceneResult.Error -> summaryState.value.copy(loading = false, error = "摘要生成失败，可以重试")
            is SceneResult.Message -> summaryState.value.copy(loading = false, error = remote.message)
        }
        // summaryState is assigned once, after every branch has produced its value.
        summaryState.value = next
    }
}
