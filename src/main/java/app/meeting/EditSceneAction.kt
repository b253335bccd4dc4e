/*
 * Sends the edited scene name, context and terms to the remote source's editSummary and maps each
 * of its three result kinds onto the shared summary UI state; only a success is also cached, keyed
 * by the container's cacheRevision and the scene id.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.history.HistorySummaryUi

internal class EditSceneAction(
    private val container: AppContainer,
    private val sceneId: String,
    private val sceneName: String,
    private val sceneContext: String,
    private val sceneTerms: List<String>,
    private val uiState: MutableState<HistorySummaryUi>
) {
    suspend operator fun invoke() {
        val sceneResult = container.remoteSource.editSummary(sceneName, sceneContext, sceneTerms, sceneId)
        when (sceneResult) {
            is SceneResultSuccess -> {
                val summary = sceneResult.summary
                // The summary is cached before the UI is updated, so a cache read with the same
                // revision and scene id already sees what the screen is about to show.
                container.adStore.put(container.cacheRevision, sceneId, summary)
                // Clearing error and shareHint drops any earlier failure message and any stale
                // share-link hint.
                uiState.value = uiState.value.copy(title = summary.title, oneLine = summary.oneLine, keyPoints = summary.keyPoints, method = summary.method, error = null, shareHint = null)
            }
            is SceneResultError -> {
                // Failures set only error, so title, key points and the other fields keep their
                // previous values.
                uiState.value = uiState.value.copy(error = "\u7F16\u8F91\u5931\u8D25\uFF0C\u53EF\u4EE5\u91CD\u8BD5")
            }
            is SceneResultMessage -> {
                uiState.value = uiState.value.copy(error = sceneResult.message)
            }
        }
    }
}
