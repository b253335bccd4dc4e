/*
 * Creates a payment order by POSTing the product, billing and provider as JSON with a bearer
 * token, then picks a pay URL out of the reply. On an HTTP failure the client's groupErrorCode and
 * inviteErrorCode hold the error code and message from the body, so callers can read why the last
 * attempt failed. Every failure returns null.
 */
package app.meeting

import android.util.Log
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.billing.PayUrlExtractor

/**
 * 下单（productId/billing/provider），带鉴权。
 * 成功返回 [CreatedOrder]；失败记录日志并返回 null。
 */
internal suspend fun PayOrderCreator(
    service: PayApiClient,
    productId: String,
    billingType: String,
    providerName: String,
    idempotencyKey: String?,
): CreatedOrder? {
    val token = service.tokenProvider() ?: return null
    val url = "${service.baseUrl.trimEnd('/')}/v1/pay/orders"
    val json = JSONObject()
        .put("productId", productId)
        .put("billing", billingType)
        .put("provider", providerName)
        .toString()
    val request = Request.Builder().apply {
        this.url(url)
        header("Authorization", "Bearer $token")
        post(json.toRequestBody(PayApiClient.JSON_MEDIA_TYPE))
        // The idempotency header is sent only when the key is non-blank.
        if (!idempotencyKey.isNullOrBlank()) header("Idempotency-Key", idempotencyKey)
    }.build()
    // These are reset first so that codes from an earlier failed call do not survive a later
    // success or exception.
    service.groupErrorCode = null
    service.inviteErrorCode = null
    return runCatching {
        service.http.newCall(request).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                // A body that is not JSON, or that has no error object, leaves these fields null.
                service.groupErrorCode = runCatching {
                    JSONObject(body).optJSONObject("error")?.optString("code")
                }.getOrNull()
                service.inviteErrorCode = runCatching {
                    JSONObject(body).optJSONObject("error")?.optString("message")
                }.getOrNull()
                Log.w("PayOrder", "下单失败：HTTP ${resp.code} code=${service.groupErrorCode}")
                return null
            }
            val obj = JSONObject(body)
            val payParams = runCatching { obj.opt("payParams") }.getOrNull()
            // 优先使用 payParams 中的支付地址，否则退回到响应正文里的第一个 https 地址
            val fromParams = PayUrlExtractor.extractPayUrl(
                when (payParams) {
                    is JSONObject -> payParams.toString()
                    is String -> payParams
                    else -> null
                }
            )
            // The fallback match stops at a quote, backslash or space, so a URL inside a JSON
            // string ends at its closing quote. An escaped https:\/\/ form is not matched.
            val fromBody = Regex("https://[^\"\\\\ ]+").find(body)?.value
                ?.takeIf { PayUrlExtractor.isValidHttpsUrl(it) }
            val payUrl = fromParams ?: fromBody
            if (payUrl != null) {
                // A missing orderId becomes an empty string.
                CreatedOrder(obj.optString("orderId"), payUrl)
            } else {
                Log.w(
                    "PayOrder",
                    "下单响应里没有可用支付地址：HTTP ${resp.code} len=${body.length} keys=${obj.keys().asSequence().toList()}"
                )
                null
            }
        }
    }.onFailure { Log.w("PayOrder", "下单异常", it) }.getOrNull()
}
