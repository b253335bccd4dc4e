/*
 * Feeds each value emitted by the client's outbound flow into a PurchaseStateCollector built from
 * the given state holders, repository and group. The Nothing return type means collection never
 * finishes normally. The call stays suspended until its coroutine is cancelled or the collector
 * throws.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.api.WsClient
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember

internal suspend fun OrderStateObserver(
    viewModel: WsClient,
    selectedState: MutableState<List<MeetingLine>>,
    pageState: MutableState<Boolean>,
    errorState: MutableState<Int?>,
    totalState: MutableState<Int>,
    pendingState: MutableState<Int?>,
    dialogState: MutableState<String>,
    resultState: MutableState<BillingState?>,
    service: SceneRepository,
    group: GroupInfo,
    filterState: MutableState<List<MeetingMember>>,
    sortState: MutableState<String?>,
): Nothing = viewModel.outboundFlow.collect(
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
