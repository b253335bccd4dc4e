/*
 * Applies the WebSocket events of a group session to Compose state that the meeting UI observes.
 * Subtitle drafts and finals are keyed by window id and upserted into the line list, so a draft
 * and then its final occupy one line. Revisions rewrite only lines that are already final, and the
 * list keeps the last 80 entries, so an 81st line drops the oldest. Group-state events refresh
 * live flag, counts, title and billing, then reload the members. A session end clears the live
 * flag and speaker count, and disconnects and malformed messages surface their reason.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.api.Disconnected
import app.api.Malformed
import app.api.Message
import app.api.WsEvent
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember
import app.meeting2.GroupState
import app.meeting2.SessionEnded
import app.meeting2.SubtitleDraft
import app.meeting2.SubtitleFinal
import app.meeting2.SubtitleRevise
import app.translate.ui.Draft
import app.translate.ui.Final
import app.translate.ui.MaskRef
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStateCollector(
    private val linesState: MutableState<List<MeetingLine>>,
    private val liveState: MutableState<Boolean>,
    private val priceState: MutableState<Int?>,
    private val countState: MutableState<Int>,
    private val limitState: MutableState<Int?>,
    private val nameState: MutableState<String>,
    private val billingState: MutableState<BillingState?>,
    private val api: AppContainer,
    private val session: GroupInfo,
    private val orderState: MutableState<List<MeetingMember>>,
    private val messageState: MutableState<String?>,
) : FlowCollector<WsEvent> {
    override suspend fun emit(value: WsEvent) {
        when (value) {
            is Message -> when (val event = value.message) {
                is SubtitleDraft -> linesState.value = linesState.value
                    .upsert("w${event.windowId}", MeetingLine("w${event.windowId}", Draft(event.text, event.masks.map { MaskRef(it.index, it.kind) }), ""))
                    .takeLast(80)

                is SubtitleFinal -> linesState.value = linesState.value
                    .upsert("w${event.windowId}", MeetingLine("w${event.windowId}", Final(event.text, 0, true), event.sourceText))
                    .takeLast(80)

                is SubtitleRevise -> {
                    val key = "w${event.windowId}"
                    val current = linesState.value
                    val index = current.indexOfFirst { it.key == key }
                    // A revision for an unknown window, or for a line still in draft, is dropped;
                    // otherwise the final's other fields are kept and the replaced tail count is
                    // stored with the new text.
                    linesState.value = if (index < 0 || current[index].state !is Final) {
                        current
                    } else {
                        current.toMutableList().also {
                            it[index] = MeetingLine(key, (current[index].state as Final).copy(text = event.text, revisedTailChars = event.replacedTailChars), current[index].sourceText)
                        }.takeLast(80)
                    }
                }
                is GroupState -> {
                    // Any state other than "live" counts as not live.
                    liveState.value = event.state == "live"
                    priceState.value = event.memberCount
                    countState.value = event.speakerCount
                    limitState.value = event.speakerLimit
                    // A null or blank title keeps the previous name.
                    event.title?.takeIf(String::isNotBlank)?.let { nameState.value = it }
                    billingState.value = BillingState(
                        event.billingMode,
                        event.payerStatus,
                        event.payerUserId,
                        event.effectivePayerId,
                        event.creatorLabel,
                        event.payerLabel,
                        event.effectivePayerLabel,
                        event.unitPointsPerMinute,
                    )
                    // Members are reloaded on every group-state event, after all state fields
                    // above are set.
                    loadMembers(api, session, orderState)
                }
                is SessionEnded -> {
                    liveState.value = false
                    countState.value = 0
                }
                else -> Unit
            }
            is Disconnected -> messageState.value = value.reason
            is Malformed -> messageState.value = value.reason
            else -> Unit
        }
    }

}

/** Replaces the line with [key], or appends [line] when there is none. */
private fun List<MeetingLine>.upsert(key: String, line: MeetingLine): List<MeetingLine> {
    // With lines w1 and w2, upserting w2 replaces it in place and keeps the order, while upserting
    // w3 appends it at the end.
    val index = indexOfFirst { it.key == key }
    return if (index < 0) this + line else toMutableList().also { it[index] = line }
}
