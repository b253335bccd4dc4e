package app.meeting

import androidx.compose.runtime.MutableState
import app.api.WsClient

/**
 * Suspends while outboundFlow keeps emitting; every emission goes to one PurchaseStateCollector
 * built once from these states.
 */
private suspend fun OrderStateObserver(
    viewModel: WsClient,
    selectedState: MutableState<Any?>,
    pageState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    totalState: MutableState<Any?>,
    pendingState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    resultState: MutableState<Any?>,
    service: SceneRepository,
    group: GroupInfo,
    filterState: MutableState<Any?>,
    sortState: MutableState<Any?>,
) = viewModel.outboundFlow.collect(
    PurchaseStateCollector(
        selectedState,
        pageState,
        errorState,
        totalState,
        pendingState,
        dialogState,
        resultState,
        service,
        group,
        filterState,
        sortState
    )
)
