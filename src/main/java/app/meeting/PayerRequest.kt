/*
 * Sends the two payer-change calls for a meeting group. PayerRequest names one member by userId,
 * while CancelPayerRequest sends an empty body, and both go through payerCall. payerCall runs the
 * POST on the IO dispatcher and writes either the group's new billing or the error message into
 * the caller's Compose states.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 主持人请一位成员代付；对方同意前仍由主持人付。 */
class PayerRequest(
    private val container: AppContainer,
    private val group: GroupInfo,
    private val member: MeetingMember,
    private val status: MutableState<String?>,
    private val result: MutableState<BillingState?>,
) {
    suspend fun execute() = payerCall(container, group, "request", JSONObject().put("userId", member.userId), status, result)
}

/** 取消代付：主持人撤回请求，或代付人停止代付。 */
class CancelPayerRequest(
    private val container: AppContainer,
    private val group: GroupInfo,
    private val status: MutableState<String?>,
    private val result: MutableState<BillingState?>,
) {
    suspend fun execute() = payerCall(container, group, "cancel", JSONObject(), status, result)
}

/** POSTs /payer/[action] for [group]: the group's new billing into [result], or the error into [status]. */
private suspend fun payerCall(
    container: AppContainer,
    group: GroupInfo,
    action: String,
    body: JSONObject,
    status: MutableState<String?>,
    result: MutableState<BillingState?>,
) {
    // The old message is cleared first, so a stale error never sits beside a fresh billing result.
    status.value = null
    // Only one state changes per call: on failure result keeps the last good billing, and on
    // success status stays null.
    when (val outcome = withContext(Dispatchers.IO) { GroupPostRequest(container.profileRepo, "/v1/groups/${group.id}/payer/$action", body, action).send() }) {
        is GroupOk -> result.value = billingStateOf(outcome.group)
        is ErrorResult -> status.value = outcome.message
    }
}
