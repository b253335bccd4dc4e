/*
 * Acts as a callback that takes a title, a one-line summary and points, and passes them with the
 * current draft id to EditSceneAction in a coroutine launched in the given scope.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.history.HistorySummaryUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 有草稿 id 时，在 [scope] 里启动 [EditSceneAction]；没有就什么都不做。
 */
internal class SummaryCallback(
    private val scope: CoroutineScope,
    private val draftState: MutableState<String?>,
    private val pointsState: MutableState<HistorySummaryUi>,
    private val controller: AppContainer,
) : (String, String, List<String>) -> Unit {
    override fun invoke(
        title: String,
        oneLine: String,
        points: List<String>,
    ) {
        // The draft id is read each time the callback fires rather than when it is built, so a
        // later draft change is picked up.
        val draftId = draftState.value ?: return
        scope.launch {
            EditSceneAction(
                controller,
                draftId,
                title,
                oneLine,
                points,
                pointsState,
            )()
        }
    }
}
