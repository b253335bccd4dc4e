/*
 * Sends the payer's approve or decline answer for a group as a POST on the IO dispatcher. The
 * outcome becomes either a new BillingState in result or a message in status.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.BillingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PayerRespondJob(
    private val container: AppContainer,
    private val group: GroupInfo,
    private val approve: Boolean,
    private val status: MutableState<String?>,
    private val result: MutableState<BillingState?>,
) {
    suspend fun execute() {
        // Clearing first means an earlier error does not linger after a successful answer.
        status.value = null
        when (
            val outcome =
                withContext(Dispatchers.IO) {
                    GroupPostRequest(
                        container.profileRepo,
                        "/v1/groups/${group.id}/payer/respond",
                        JSONObject().put("approve", approve),
                        "respond",
                    ).send()
                }
        ) {
            is GroupOk -> result.value = billingStateOf(outcome.group)
            is ErrorResult -> status.value = outcome.message
        }
    }
}
