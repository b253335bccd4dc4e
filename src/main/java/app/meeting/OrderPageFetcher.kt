/*
 * Fetches one page of payment orders with a bearer token and maps the JSON reply into a Page. Each
 * failure path yields null: no token (no request is made), a non-success HTTP status, a missing
 * orders array, or any thrown exception, which is logged.
 */
package app.meeting

import android.util.Log
import org.json.JSONObject
import okhttp3.Request
import app.billing.OrderItem
import app.billing.Page

/** 分页拉取订单列表，带鉴权。失败记录日志并返回 null。 */
internal suspend fun OrderPageFetcher(
    service: PayApiClient,
    page: Int,
    pageSize: Int,
): Page? {
    val token = service.tokenProvider() ?: return null
    val url = "${service.baseUrl.trimEnd('/')}/v1/pay/orders?page=$page&pageSize=$pageSize"
    val request = Request.Builder().apply {
        this.url(url)
        header("Authorization", "Bearer $token")
        get()
    }.build()
    return runCatching {
        service.http.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) {
                Log.w("PayOrder", "订单列表失败：HTTP ${resp.code}")
                // This return exits OrderPageFetcher itself, and use still closes the response.
                return null
            }
            // An empty body makes JSONObject throw, and the outer runCatching logs that and
            // returns null.
            val body = resp.body?.string() ?: ""
            val json = JSONObject(body)
            val arr = json.optJSONArray("orders") ?: return null
            // Entries that are not objects are dropped. Missing fields default to empty strings or
            // 0, and blank paidAt, expiresAt and changeKind become null.
            val items = (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                OrderItem(
                    orderId = o.optString("orderId", ""),
                    title = o.optString("title", ""),
                    minutes = o.optInt("minutes", 0),
                    amountCents = o.optInt("amountCents", 0),
                    currency = o.optString("currency", ""),
                    status = o.optString("status", ""),
                    paidAt = o.optString("paidAt", "").takeIf { !it.isNullOrBlank() },
                    createdAt = o.optString("createdAt", ""),
                    expiresAt = o.optString("expiresAt", "").takeIf { !it.isNullOrBlank() },
                    changeKind = o.optString("changeKind", "").takeIf { !it.isNullOrBlank() },
                )
            }
            // Paging fields fall back to the requested values, and total falls back to the kept
            // item count; for example, 3 parsed orders with no total give a total of 3.
            Page(
                orders = items,
                page = json.optInt("page", page),
                pageSize = json.optInt("pageSize", pageSize),
                total = json.optInt("total", items.size),
            )
        }
    }.onFailure { Log.w("PayOrder", "订单列表异常", it) }.getOrNull()
}
