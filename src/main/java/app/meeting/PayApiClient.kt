/*
 * Wraps the payment order endpoints. Each suspend call switches to the IO dispatcher and hands its
 * arguments, together with this client, to a separate helper that performs the request. Extension
 * jobs reuse baseUrl, tokenProvider, http and JSON_MEDIA_TYPE to build their own requests. They
 * report server error codes through the volatile fields, which are reset before each matching
 * call.
 */
package app.meeting

import app.billing.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

class PayApiClient(
    val baseUrl: String,
    val tokenProvider: AuthTokenProvider,
    val http: OkHttpClient,
) {
    /**
     * Volatile so that a code written on the thread running a request is visible to a reader on
     * another thread.
     */
    @Volatile
    var groupErrorCode: String? = null

    @Volatile
    var inviteErrorCode: String? = null

    @Volatile
    var refundErrorCode: String? = null

    @Volatile
    var invoiceErrorCode: String? = null

    /** 按档位与计费周期下单；同一个 idempotencyKey 重试不会重复下单。 */
    suspend fun createOrder(productId: String, billing: String, provider: String, idempotencyKey: String?): CreatedOrder? =
        withContext(Dispatchers.IO) { PayOrderCreator(this@PayApiClient, productId, billing, provider, idempotencyKey) }

    /** 加购时长下单。 */
    suspend fun createOrder(points: Int, provider: String): CreatedOrder? =
        withContext(Dispatchers.IO) { CreateOrderCoroutine(this@PayApiClient, points, provider)(this) }

    /** 订单的状态（created、paid…）；拿不到时为 null。 */
    suspend fun queryOrderStatus(orderId: String): String? =
        withContext(Dispatchers.IO) { FetchOrderStatusLambda(this@PayApiClient, orderId, null).invokeSuspend(Unit) as String? }

    /** 取消待支付的订单；服务端接受时为 true。 */
    suspend fun cancelOrder(orderId: String): Boolean =
        withContext(Dispatchers.IO) { CancelOrderRequest(this@PayApiClient, orderId, null).invokeSuspend(Unit) as Boolean }

    /** 一页订单，最新的在前。 */
    suspend fun listOrders(page: Int, pageSize: Int): Page? =
        withContext(Dispatchers.IO) { OrderPageFetcher(this@PayApiClient, page, pageSize) }

    companion object {
        /**
         * JvmField exposes this as a plain static field. It is the media type for every JSON body
         * built by the pay extension jobs.
         */
        @JvmField
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
