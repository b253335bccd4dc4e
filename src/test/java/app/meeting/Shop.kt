package app.meeting

import app.api.AuthApiClient
import app.auth.AuthRepository
import app.auth.TokenStore
import app.core.Logger
import java.time.Instant
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import stubs.backend.PayOrder
import stubs.backend.StubBackend

/**
 * The shop's clients joined as the container joins them (LazyValueProvider kinds 19 and 20), against
 * a stub backend started here, for a user who registered there; [signedIn] false drops the token.
 */
class Shop {
    val backend = StubBackend()
    val address = backend.start()
    val baseUrl = "$address/translate"
    private val tokens = TokenStore(RuntimeEnvironment.getApplication()).also { it.clear() }
    var signedIn = true
    private val token: AuthTokenProvider = { if (signedIn) tokens.read().first else null }
    private val http = OkHttpClient()
    val pay = PayApiClient(baseUrl, token, http)
    val billing = LiveApiConfig(baseUrl, token, http)

    init {
        val api = AuthApiClient(baseUrl, tokens, Logger.Default)
        runBlocking {
            api.sendVerificationCode(EMAIL, "register")
            AuthRepository(api, tokens, Logger.Default).register(EMAIL, backend.state["auth.code.$EMAIL"] as String, "secret-pass")
        }
    }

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

    companion object {
        const val EMAIL = "buyer@example.com"
    }
}
