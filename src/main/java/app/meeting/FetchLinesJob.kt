/*
 * Loads one page of ten orders for the current page index and maps the outcome to a ReadyState,
 * doing nothing while disabled.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.billing.ReadyState

class FetchLinesJob(
    private val viewModel: AppContainer,
    private val enabled: MutableState<Boolean>,
    private val pageIndex: MutableIntState,
    private val linesState: MutableState<ReadyState>,
    private val pendingCounter: MutableIntState,
    private val totalCounter: MutableIntState,
) {
    suspend fun run() {
        if (!enabled.value) return
        // Loading is shown for page 1 or when nothing is ready yet, so a later page keeps the
        // current list visible while it loads.
        if (pageIndex.intValue == 1 || linesState.value !is ReadyState.Ready) linesState.value =
            ReadyState.Loading
        val result =
            viewModel.loadShopPage(pageIndex.intValue, 10, withLoading = pendingCounter.intValue > 0)
        // An empty page past the first steps back one page.
        if (result != null && result.orders.isEmpty() && pageIndex.intValue > 1) { pageIndex.intValue -= 1; return }
        // A null result gives Failed, and an empty page 1 gives Empty.
        linesState.value = when {
            result == null -> ReadyState.Failed
            result.orders.isEmpty() && pageIndex.intValue == 1 -> ReadyState.Empty
            else -> ReadyState.Ready(result)
        }
        // A failed load leaves the total unchanged.
        if (result != null) totalCounter.intValue = result.total
    }
}
