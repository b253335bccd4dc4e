/*
 * Creates a payment order for the chosen count and method, opens its pay page, then checks the
 * order status every three seconds. It checks up to 100 times, about five minutes. statusFlow
 * reports the outcome as FAILED, WAITING, SUCCESS or IDLE. errorFlow carries a message only for
 * the unpaid-orders case.
 */
package app.meeting

import app.billing.PaymentState
import app.billing.PaymentMethod
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

/** 支付轮询器：创建订单 + 轮询支付状态（最多 5 分钟）。 */
class PaymentPoller(
    private val container: AppContainer,
    private val isDark: Boolean,
    private val countFlow: MutableIntState,
    private val payMethodFlow: MutableState<PaymentMethod>,
    private val errorFlow: MutableState<String?>,
    private val statusFlow: MutableState<PaymentState>,
    private val retryCounter: MutableIntState,
) {
    suspend fun poll() {
        // Any method other than WECHAT is sent as alipay.
        val order = container.payApi().createOrder(countFlow.intValue, if (payMethodFlow.value == PaymentMethod.WECHAT) "wechat" else "alipay")
        if (order == null) {
            val lastError = container.payApi().inviteErrorCode
            // Only an error code containing the unpaid-order marker gets a message; any other
            // failure clears errorFlow to null.
            errorFlow.value = if (lastError != null && lastError.contains("未支付订单")) {
                "有 2 笔以上未支付订单，请先取消后再下单"
            } else {
                null
            }
            statusFlow.value = PaymentState.FAILED
            return
        }

        val opened = openPayPage(container.context, order.payUrl, isDark)
        if (!opened) {
            statusFlow.value = PaymentState.FAILED
            return
        }

        statusFlow.value = PaymentState.WAITING

        var success = false
        // Each round waits before querying, so the first check comes 3 s after opening and 100
        // rounds span 300 s. Any status other than those listed keeps polling.
        for (i in 0 until 100) {
            delay(3_000L)
            val status = container.payApi().queryOrderStatus(order.orderId)
            when (status) {
                "paid" -> {
                    success = true
                    break
                }
                "failed", "refunded" -> break
            }
        }

        if (success) {
            statusFlow.value = PaymentState.SUCCESS
            // On success, the account is checked again and retryCounter is incremented.
            container.accountRepository.refresh()
            retryCounter.intValue += 1
        } else {
            // A timeout, a failure or a refund all end in IDLE, not FAILED.
            statusFlow.value = PaymentState.IDLE
        }
    }
}
