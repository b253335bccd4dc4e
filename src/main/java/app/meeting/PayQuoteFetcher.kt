/*
 * Builds an authenticated GET request for a price quote and parses the response body. A missing
 * token, an unparsable base URL, a non-2xx status or any thrown exception all end in null.
 */
package app.meeting

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * 拉取只读报价。
 * <p>
 * 调 `GET /v1/pay/quote?productId=<productId>&billing=<billing>`，以 sessionToken 鉴权，
 * 响应体经 [LiveApiConfig.parseChangeQuote] 解析。
 * <p>
 * 任何失败返 `null`。
 */
class PayQuoteFetcher(private val app: LiveApiConfig, private val productId: String, private val billing: String) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val sessionToken = app.tokenProvider.invoke() ?: return null
        // Trailing slashes are trimmed so that a base URL ending in "/" or "//" does not double up
        // before the path.
        val quoteUrl = app.baseUrl.trimEnd('/') + "/v1/pay/quote"
        val url = quoteUrl.toHttpUrlOrNull()?.newBuilder()?.addQueryParameter("productId", productId)
            ?.addQueryParameter("billing", billing)?.build()
            ?: return null
        val req = Request.Builder().url(url).header("Authorization", "Bearer $sessionToken").get().build()
        return runCatching {
            // use closes the response on every path, and a missing body is passed to the parser as
            // an empty string.
            app.http.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) {
                    // 只记录 HTTP 状态码，不记录响应体
                    Log.w("PayQuote", "报价拉取失败：HTTP ${resp.code}（不本地补金额）")
                    return@use null
                }
                LiveApiConfig.parseChangeQuote(resp.body?.string() ?: "")
            }
        }.getOrNull()
    }
}
