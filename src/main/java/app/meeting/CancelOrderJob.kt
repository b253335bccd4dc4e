/*
 * Cancels one order on the IO dispatcher. Back on the caller's context, it disables the control
 * and then does one of two things: on success it stores a cancelled copy of the order, sets the
 * success message and bumps the counter; on failure it sets only the failure message.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.billing.OrderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelOrderJob(
    private val viewModel: AppContainer,
    private val order: OrderItem,
    private val enabledState: MutableState<Boolean>,
    private val resultState: MutableState<OrderItem?>,
    private val messageState: MutableState<String>,
    private val counter: MutableIntState,
) {
    suspend fun run() {
        val ok = withContext(Dispatchers.IO) {
            viewModel.aiClient.cancelOrder(orderId = order.orderId)
        }
        // This runs whether or not the cancel succeeded.
        enabledState.value = false
        if (ok) {
            resultState.value = order.copy(status = "cancelled")
            messageState.value = "订单已取消"
            counter.intValue += 1
        } else messageState.value = "取消失败，请稍后再试"
    }
}
