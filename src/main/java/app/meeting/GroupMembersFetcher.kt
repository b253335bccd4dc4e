/*
 * Fetches one group's member list over HTTP with a bearer token and maps each JSON entry to a
 * Member. Every failure, from a missing token to a non-success status or a parse error, ends in an
 * empty list rather than an exception.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import org.json.JSONObject

class GroupMembersFetcher(
    private val api: GroupApi,
    private val groupId: String,
) {
    suspend fun execute(): List<Member> {
        val token = api.tokenProvider() ?: return emptyList()
        val request =
            Request
                .Builder()
                .url("${api.baseUrl.trimEnd('/')}/v1/groups/$groupId/members")
                .header("Authorization", "Bearer $token")
                .get()
                .build()
        return try {
            api.http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return emptyList()
                val body = resp.body?.string().orEmpty()
                val arr = JSONObject(body).optJSONArray("members") ?: return emptyList()
                (0 until arr.length()).mapNotNull { i ->
                    val m = arr.optJSONObject(i) ?: return@mapNotNull null
                    Member(
                        userId = m.optString("userId"),
                        label = m.optString("label"),
                        role = m.optString("role", "member"),
                        isSpeaker = m.optBoolean("isSpeaker", false),
                        isActiveSpeaker = m.optBoolean("isActiveSpeaker", false),
                        isMe = m.optBoolean("isMe", false),
                    )
                }
            }
        } catch (t: Throwable) {
            Log.w("GroupApi", "读取成员失败", t)
            emptyList()
        }
    }
}
