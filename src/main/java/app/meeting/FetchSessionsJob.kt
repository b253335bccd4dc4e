/*
 * Fetches the group's meeting sessions with a bearer-token GET and parses each JSON object through
 * the API's parseSession. Elements that are not objects, or that parseSession maps to null, are
 * dropped.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import org.json.JSONObject

/** 读取本群会议记录；没有 token 时返回空列表；请求失败记日志并返回空列表。 */
internal suspend fun fetchSessionsJob(
    api: GroupApi,
    limit: Int,
): List<MeetingSession> {
    val token = api.tokenProvider() ?: return emptyList()
    // The limit is clamped to 1..100, so 0 becomes 1 and 500 becomes 100. A trailing slash on
    // baseUrl is trimmed so the path joins cleanly.
    val url = "${api.baseUrl.trimEnd('/')}/v1/groups/sessions?limit=${limit.coerceIn(1, 100)}"
    val req = Request.Builder().url(url).header("Authorization", "Bearer $token").get().build()
    return runCatching {
        api.http.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use emptyList()
            val arr = JSONObject(resp.body?.string().orEmpty()).optJSONArray("sessions") ?: return@use emptyList()
            (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let { obj -> api.parseSession(obj) } }
        }
    }.onFailure { Log.w("GroupApi", "读取会议记录失败", it) }.getOrDefault(emptyList())
}
