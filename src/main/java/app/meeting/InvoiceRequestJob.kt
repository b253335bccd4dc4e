/*
 * Sends an invoice request for an order and returns whether the server accepted it. A rejected
 * request stores the server's error code in invoiceErrorCode. Exceptions are logged and return
 * false.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun PayApiClient.requestInvoice(orderId: String, title: String?, taxId: String?, email: String?): Boolean {
    val token = tokenProvider() ?: return false
    val url = baseUrl.trimEnd('/') + "/v1/pay/invoice-requests"
    // A null title, tax ID or email is left out of the body, because org.json drops a key that is
    // put with null.
    val body = JSONObject()
        .put("orderId", orderId)
        .put("title", title)
        .put("taxId", taxId)
        .put("email", email)
        .toString()
        .toRequestBody(PayApiClient.JSON_MEDIA_TYPE)
    val request = Request.Builder().url(url).header("Authorization", "Bearer $token").post(body).build()
    // Cleared first so that a stale code never outlives a later success or exception.
    invoiceErrorCode = null
    return runCatching {
        http.newCall(request).execute().use { response ->
            if (response.isSuccessful) true else {
                invoiceErrorCode = runCatching {
                    JSONObject(response.body?.string().orEmpty()).optJSONObject("error")?.optString("code")
                }.getOrNull()
                false
            }
        }
    }.onFailure { Log.w("PayOrder", "申请发票异常", it) }.getOrDefault(false)
}
