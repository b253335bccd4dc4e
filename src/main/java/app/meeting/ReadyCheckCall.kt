/*
 * Runs one readiness probe against the live ready endpoint and reports the round-trip time with
 * the server's ok flag and optional reason. The bearer header is added only when a token exists.
 * Errors are not thrown: a non-success status or any exception, including unparsable JSON, returns
 * ReadyCheckUnavailable.
 */
package app.meeting

import app.live.ui.ReadyCheckResult
import app.live.ui.ReadyCheckUnavailable
import org.json.JSONObject

internal class ReadyCheckCall(
    private val config: GroupApiConfig,
) {
    /** 跑一轮预检；网络故障或响应不成功时不抛出，以 [ReadyCheckUnavailable] 返回。 */
    suspend operator fun invoke(): Any {
        val token = config.tokenProvider() as String?
        val request =
            HttpRequestBuilder()
                .url("${config.baseUrl.trimEnd('/')}/v1/live/ready")
                .get()
                .apply { if (token != null) addHeader("Authorization", "Bearer $token") }
                .build()
        // Timing stops as soon as execute returns, before the body is read. For example,
        // 42,500,000 ns / 1,000,000 gives 42 ms, truncated.
        val start = System.nanoTime()
        return runCatching {
            HttpCall(config.http, request, false).execute().use { response ->
                val elapsedMs = (System.nanoTime() - start) / 1_000_000
                if (!response.isSuccessful()) return@use ReadyCheckUnavailable
                val body = response.body?.string().orEmpty()
                val json = JSONObject(body)
                // A missing or non-boolean "ok" counts as false.
                val ok = json.optBoolean("ok", false)
                // A blank reason or the literal string "null" both become a null reason.
                val reason = json.optString("reason").takeIf { it.isNotBlank() && it != "null" }
                ReadyCheckResult(elapsedMs = elapsedMs, reason = reason, ok = ok)
            }
        }.getOrElse { ReadyCheckUnavailable }
    }
}
