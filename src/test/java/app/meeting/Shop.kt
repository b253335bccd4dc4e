package app.meeting

import java.time.Instant
import okhttp3.OkHttpClient
import stubs.backend.PayOrder
import stubs.backend.StubBackend

/**
 * The shop's clients joined as the container joins them (LazyValueProvider kinds 19 and 20), against
 * a stub backend started here, with the access token [token] as the signed-in user's.
 */
class Shop {
    val backend = StubBackend()
    val address = backend.start()
    val baseUrl = "$address/translate"
    var token: String? = "at-shop-test"
    private val http = OkHttpClient()
    val pay = PayApiClient(baseUrl, { token }, http)
    val billing = LiveApiConfig(baseUrl, { token }, http)

    @Suppress("UNCHECKED_CAST")
    val orders: Map<String, PayOrder> get() = backend.state["shop.orders"] as Map<String, PayOrder>

    /** What the billing service does once the payer has paid; the stub never does it by itself. */
    fun markPaid(orderId: String) {
        orders.getValue(orderId).apply {
            paidAt = Instant.now().toString()
            status = "paid"
        }
    }

    fun stop() = backend.stop()
}
