/*
 * Requests export statistics through the lesson repository's client. It writes the outcome into
 * two states: the value into summaryState and any error message into textState.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.recording.ExportStats
import app.recording.FunctionDispatcher

class FetchSummaryJob(
    private val viewModel: AppContainer,
    private val summaryState: MutableState<ExportStats?>,
    private val textState: MutableState<String?>,
) {
    suspend fun run() {
        val result = viewModel.getLessonRepo().api.client().request(FunctionDispatcher(2))
        // Both states are written on every run. A success sets textState to null, clearing an
        // earlier error, and a failure sets summaryState to null.
        summaryState.value = result.getOrNull()
        textState.value = result.errorOrNull()?.showMessage()
    }
}
