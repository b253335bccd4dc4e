/*
 * Sends a refund request with an optional reason and returns whether the server accepted it. A
 * rejected request stores the server's error code in refundErrorCode. Exceptions are logged and
 * return false.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun PayApiClient.requestRefund(orderId: String, reason: String?): Boolean {
    // Without a token nothing is sent, and refundErrorCode keeps its earlier value.
    val token = tokenProvider() ?: return false
    val url = baseUrl.trimEnd('/') + "/v1/pay/refund-requests"
    val body = JSONObject()
        .put("orderId", orderId)
        .put("reason", reason)
        .toString()
        .toRequestBody(PayApiClient.JSON_MEDIA_TYPE)
    val request = Request.Builder().url(url).header("Authorization", "Bearer $token").post(body).build()
    refundErrorCode = null
    return runCatching {
        http.newCall(request).execute().use { response ->
            if (response.isSuccessful) true else {
                refundErrorCode = runCatching {
                    JSONObject(response.body?.string().orEmpty()).optJSONObject("error")?.optString("code")
                }.getOrNull()
                false
            }
        }
    }.onFailure { Log.w("PayOrder", "申请退款异常", it) }.getOrDefault(false)
}
