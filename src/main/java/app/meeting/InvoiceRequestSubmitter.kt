/*
 * Submits an invoice request for one order on the IO dispatcher, then clears the submitting flag
 * and sets a user message from the outcome.
 */
package app.meeting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import app.billing.OrderItem

/**
 * 提交发票申请，并更新提交状态与提示信息。
 */
suspend fun InvoiceRequestSubmitter(
    service: SceneRepository,
    request: OrderItem,
    billingType: String,
    providerName: String,
    productId: String,
    submittingState: MutableState<Boolean>,
    messageState: MutableState<String?>,
) {
    val client = service.aiClient
    val orderId = request.orderId
    val booleanValue = withContext(Dispatchers.IO) {
        client.requestInvoice(orderId, billingType, providerName, productId)
    }
    submittingState.value = false
    // A failure whose invoiceErrorCode is BAD_MESSAGE gets the already-applied message, and any
    // other failure gets the generic retry message.
    messageState.value =
        if (booleanValue) "发票申请已提交，等待人工处理" else if (service.aiClient.invoiceErrorCode == "BAD_MESSAGE") "这张订单已经申请过发票了" else "提交失败，请稍后再试"
}
