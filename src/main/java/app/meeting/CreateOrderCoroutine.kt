/*
 * Places an add-on points order with the payment API and returns the order id with a URL to pay
 * it, or null. The invoke operator takes a bearer token from the shared PayApiClient and posts
 * points and provider as JSON. On an HTTP error it stores the error code and message back on that
 * client for the caller to read afterwards. A successful body is searched for a pay URL first in
 * payParams, then anywhere in its text.
 */
package app.meeting

import android.util.Log
import app.billing.PayUrlExtractor
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class CreateOrderCoroutine(
    private val client: PayApiClient,
    private val points: Int,
    private val provider: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): CreatedOrder? {
        val token = client.tokenProvider() ?: return null
        val request = Request.Builder()
            .url("${client.baseUrl.trimEnd('/')}/v1/pay/addon")
            .addHeader("Authorization", "Bearer $token")
            .post(
                JSONObject()
                    .put("points", points)
                    .put("provider", provider)
                    .toString()
                    .toRequestBody(PayApiClient.JSON_MEDIA_TYPE),
            )
            .build()
        // Cleared before the call so that after a null result the client holds only this call's
        // error; a thrown exception leaves both null.
        client.groupErrorCode = null
        client.inviteErrorCode = null

        return runCatching {
            client.http.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    // A body that is not JSON, or has no error object, leaves the code null rather
                    // than failing the call.
                    client.groupErrorCode = runCatching {
                        JSONObject(body).optJSONObject("error")?.optString("code")
                    }.getOrNull()
                    client.inviteErrorCode = runCatching {
                        JSONObject(body).optJSONObject("error")?.optString("message")
                    }.getOrNull()
                    Log.w("PayOrder", "加购下单失败：HTTP ${response.code} code=${client.groupErrorCode}")
                    return null
                }

                val root = JSONObject(body)
                val payParams = runCatching { root.opt("payParams") }.getOrNull()
                val payUrl = PayUrlExtractor.extractPayUrl(
                    when (payParams) {
                        is JSONObject -> payParams.toString()
                        is String -> payParams
                        else -> null
                    }
                )
                // Fallback: first https URL found anywhere in the response body
                val directOrderUrl = Regex("https://[^\"\\\\ ]+").find(body)?.value
                    ?.takeIf(PayUrlExtractor::isValidHttpsUrl)
                // The payParams URL wins over the fallback; when neither exists, invoke returns
                // null even though the HTTP call succeeded.
                CreatedOrder(root.optString("orderId"), payUrl ?: directOrderUrl ?: return null)
            }
        }.onFailure { Log.w("PayOrder", "加购下单异常", it) }.getOrNull()
    }
}
