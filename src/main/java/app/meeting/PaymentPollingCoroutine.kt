/*
 * Runs one payment: it creates an order on the IO dispatcher, opens the order's payment page, then
 * checks the order status every three seconds. Results go into the caller's Compose states.
 * statusState moves through FAILED or WAITING, then SUCCESS or IDLE, and resultMessage receives
 * the pay URL. A paid order also refreshes the account repository and increments counter.
 */
package app.meeting

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.billing.PaymentMethod
import app.billing.PaymentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Creates an order, opens its payment page, then polls the order status until paid or 100 tries. */
suspend fun pollPayment(
    container: AppContainer,
    plan: ShopTierForPay,
    orderNote: String,
    dark: Boolean,
    payType: MutableState<PaymentMethod>,
    inputValue: MutableState<String>,
    messageState: MutableState<String?>,
    statusState: MutableState<PaymentState>,
    resultMessage: MutableState<String?>,
    counter: MutableIntState,
    context: Context,
) {
    val client = container.paymentClient()
    // Every method other than WECHAT is sent as alipay.
    val paymentMethod = if (payType.value == PaymentMethod.WECHAT) "wechat" else "alipay"
    val value = inputValue.value
    val created = withContext(Dispatchers.IO) { client.createOrder(plan.id, value, paymentMethod, orderNote) }
    // A null order ends in FAILED. messageState gets the unpaid-orders text when the invite error
    // mentions unpaid orders or the group error code is PAY_TOO_MANY_UNPAID, and null otherwise.
    if (created == null) {
        val lastError = container.paymentClient().inviteErrorCode
        messageState.value =
            if (lastError != null && lastError.contains("未支付订单") ||
                container.paymentClient().groupErrorCode == "PAY_TOO_MANY_UNPAID"
            ) {
                "有 2 笔以上未支付订单，请先取消后再下单"
            } else {
                null
            }
        statusState.value = PaymentState.FAILED
        return
    }
    resultMessage.value = created.payUrl
    if (!openPayPage(context, created.payUrl, dark)) {
        statusState.value = PaymentState.FAILED
        return
    }
    statusState.value = PaymentState.WAITING
    var paid = false
    var polls = 0
    // There are at most 100 polls, each after a three-second delay, so at least five minutes in
    // all. Any other status, including null, just counts one more poll.
    while (polls < 100) {
        delay(3000L)
        val pollClient = container.paymentClient()
        val status = withContext(Dispatchers.IO) { pollClient.queryOrderStatus(created.orderId) }
        if (status == "paid") {
            paid = true
            break
        }
        // "failed" and "refunded" stop early and end in IDLE, as a timeout does.
        if (status == "failed" || status == "refunded") break
        polls++
    }
    if (paid) {
        statusState.value = PaymentState.SUCCESS
        container.accountRepository.refresh()
        counter.intValue++
    } else {
        statusState.value = PaymentState.IDLE
    }
}
