/*
 * Sends a bearer-authorised PATCH that replaces a session summary's title, one-line summary and
 * key points, then parses the response body as a fetched summary is parsed. It uses SummaryApi's
 * client, base URL, token provider and parseSummary, and makes its blocking call on the caller's
 * thread, which editSummary places on Dispatchers.IO.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class SummaryPatcher(
    private val api: SummaryApi,
    private val title: String,
    private val oneLine: String,
    private val keyPoints: List<String>,
    private val sessionId: String,
) {
    suspend fun getOrThrow(): SceneResult {
        // Without a token no request is made.
        val token = api.tokenProvider() ?: return SceneError("未登录")
        val body = JSONObject().put("title", title).put("oneLine", oneLine).put("keyPoints", JSONArray(keyPoints))
        val request = Request.Builder().url(api.baseUrl.trimEnd('/') + "/v1/sessions/$sessionId/summary")
            .addHeader("Authorization", "Bearer $token")
            .method("PATCH", body.toString().toRequestBody(SummaryApi.JSON_MEDIA_TYPE))
            .build()
        return runCatching {
            api.http.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    val code = runCatching { JSONObject(text).optJSONObject("error")?.optString("code") }.getOrNull()
                    val msg = runCatching { JSONObject(text).optJSONObject("error")?.optString("message") }.getOrNull()
                    // This return leaves getOrThrow directly, bypassing onFailure, while use still
                    // closes the response.
                    return SceneError(msg?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code}")
                }
                api.parseSummary(text)
            }
        }.onFailure { e -> Log.w("SummaryApi", "编辑摘要异常", e) }
            .getOrElse { e -> SceneError(e.message ?: "请求失败") }
    }
}
