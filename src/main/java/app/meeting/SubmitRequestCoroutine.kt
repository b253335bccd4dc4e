/*
 * Submits a refund request for an order on the IO dispatcher, then clears the submitting flag and
 * sets a message for the user. After a failure, a BAD_MESSAGE error code read from the AI client
 * picks a distinct message over the generic one.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.billing.OrderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitRequestCoroutine(
    private val api: AppContainer,
    private val request: OrderItem,
    private val message: String,
    private val submittingState: MutableState<Boolean>,
    private val resultState: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val ok = withContext(Dispatchers.IO) {
            api.aiClient.requestRefund(request.orderId, message)
        }
        submittingState.value = false
        resultState.value = if (ok) "申请已提交，等待人工处理" else {
            if (api.aiClient.refundErrorCode == "BAD_MESSAGE") "这个订单已经有一条待处理申请" else "提交失败，请稍后再试"
        }
    }
}
