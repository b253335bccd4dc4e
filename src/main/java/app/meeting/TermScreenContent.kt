/*
 * Fills the available space with a BoxWithConstraints and renders TermScreenBody inside it,
 * forwarding every parameter unchanged. The only difference between the two signatures is where
 * the inner padding sits in the argument order.
 */
package app.meeting

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.model.ScreenModel
import app.terms.TermStore
import kotlinx.coroutines.CoroutineScope

@Composable
fun TermScreenContent(
    navigation: AdaptiveFormLayout,
    controller: Float?,
    borderWidth: Configuration,
    update: MotionSpecs,
    historyList: Boolean,
    columns: AdaptiveGridLayout,
    data: Boolean,
    viewModelState: String,
    onRequireAuth: List<String>,
    onHistoryClick: (String) -> Unit,
    loadHistory: ScreenModel,
    title: String,
    termStore: TermStore,
    repository: AppContainer,
    list: Boolean,
    enabled: Boolean,
    index: State<Boolean>,
    scope: CoroutineScope,
    state: MutableState<String?>,
    error: MutableState<String?>,
    memoryState: MutableState<String?>,
    inner: PaddingValues
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Arguments are positional: inner goes between title and termStore here, not last as in
        // this function's own parameters, so any change to either signature must keep this call in
        // step.
        TermScreenBody(
            navigation,
            controller,
            borderWidth,
            update,
            historyList,
            columns,
            data,
            viewModelState,
            onRequireAuth,
            onHistoryClick,
            loadHistory,
            title,
            inner,
            termStore,
            repository,
            list,
            enabled,
            index,
            scope,
            state,
            error,
            memoryState
        )
    }
}
