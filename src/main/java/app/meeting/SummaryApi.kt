/*
 * Calls the server's session-summary endpoints with the shared OkHttp client, running each request
 * on Dispatchers.IO. requestSummary and SummaryPatcher both pass successful bodies to
 * parseSummary, which maps the JSON to SceneSuccess, SceneFailed or SceneError. Failures while
 * executing a request are logged and returned as an error result or null.
 */
package app.meeting

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 服务端「摘要」REST。失败以 [SceneError] / [SceneFailed] 返回，成功以 [SceneSuccess] 返回。
 */
class SummaryApi(
    val http: OkHttpClient,
    val baseUrl: String,
    val tokenProvider: suspend () -> String?,
) {

    /** 请求摘要；成功时返回 [Summary]，否则 null。 */
    suspend fun summarize(sessionId: String): Summary? {
        // Any error or failed status collapses to null.
        return requestSummary(sessionId, force = false).let { if (it is SceneSuccess) it.summary else null }
    }

    /** 在 IO 线程请求摘要并解析结果。 */
    suspend fun requestSummary(sessionId: String, force: Boolean): SceneResult = withContext(Dispatchers.IO) {
        // Anything thrown by the call, the body read or parseSummary is logged and returned as
        // SceneError with the exception's message.
        runCatching {
            // trimEnd drops every trailing slash, so the base URL always joins with a single
            // slash.
            val request = Request.Builder().url(baseUrl.trimEnd('/') + "/v1/sessions/$sessionId/summary").build()
            http.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    // A non-JSON or empty error body throws inside this inner runCatching and
                    // yields null, so a plain-text 502 becomes "HTTP 502"; a blank message falls
                    // back the same way.
                    val msg = runCatching { JSONObject(text).optJSONObject("error")?.optString("message") }.getOrNull()
                    SceneError(msg?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code}")
                } else {
                    parseSummary(text)
                }
            }
        }.onFailure { err ->
            Log.w("SummaryApi", "请求摘要异常", err)
        }.getOrElse { err -> SceneError(err.message ?: "请求失败") }
    }

    /** 修改摘要的标题、一句话总结与要点（需登录）。 */
    suspend fun editSummary(title: String, oneLine: String, keyPoints: List<String>, sessionId: String): SceneResult =
        withContext(Dispatchers.IO) { SummaryPatcher(this@SummaryApi, title, oneLine, keyPoints, sessionId).getOrThrow() }

    /** 创建这场会话摘要的只读分享链接（需登录）；失败返回 null。 */
    suspend fun shareSession(sessionId: String): String? = withContext(Dispatchers.IO) {
        val token = tokenProvider() ?: return@withContext null
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/v1/sessions/$sessionId/share")
            .addHeader("Authorization", "Bearer $token")
            .post("{}".toRequestBody(JSON_MEDIA_TYPE))
            .build()
        runCatching {
            http.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use null
                JSONObject(response.body?.string().orEmpty()).optString("url").takeIf { it.isNotBlank() }
            }
        }.onFailure { Log.w("SummaryApi", "创建分享链接异常", it) }.getOrNull()
    }

    /**
     * Checks in order: no summary object is an error, status "failed" is a failure carrying its
     * error text or null if blank, a missing content object is a failure without text, and
     * anything else succeeds.
     */
    internal fun parseSummary(text: String): SceneResult {
        val summaryJson = JSONObject(text).optJSONObject("summary") ?: return SceneError("返回缺少 summary")
        if (summaryJson.optString("status") == "failed") {
            return SceneFailed(summaryJson.optString("error").takeIf { it.isNotBlank() })
        }
        val structured = summaryJson.optJSONObject("content") ?: return SceneFailed(null)
        val keyPoints = mutableListOf<String>()
        /* 缺少 keyPoints / sourceRefs 字段时降级为空列表。 */
        val keyPointsArray = structured.optJSONArray("keyPoints")
        if (keyPointsArray != null) for (i in 0 until keyPointsArray.length()) keyPoints.add(keyPointsArray.optString(i))
        val sourceRefs = mutableListOf<Pair<Long, String>>()
        val sourceRefsArray = structured.optJSONArray("sourceRefs")
        if (sourceRefsArray != null) for (i in 0 until sourceRefsArray.length()) {
            // Entries that are not objects are skipped; a missing startMs reads as 0 and a missing
            // text as empty.
            val ref = sourceRefsArray.optJSONObject(i) ?: continue
            sourceRefs.add(ref.optLong("startMs") to ref.optString("text"))
        }
        return SceneSuccess(
            summary = Summary(
                title = structured.optString("title"),
                oneLine = structured.optString("oneLine"),
                keyPoints = keyPoints,
                sourceRefs = sourceRefs,
                method = summaryJson.optString("method", "extractive"),
                model = summaryJson.optString("model").takeIf { it.isNotBlank() },
            ),
        )
    }

    companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
