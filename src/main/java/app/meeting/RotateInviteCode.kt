/*
 * Posts an empty JSON body to the group's invite-rotate endpoint with a bearer token and returns
 * the non-blank invitePath from the reply, or null.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** 生成新的会议邀请码，并返回服务端给出的邀请路径。 */
internal suspend fun RotateInviteCode(api: GroupApi, groupId: String): String? {
    // Without a token, no request is sent.
    val token = api.tokenProvider() ?: return null
    val request = Request.Builder().apply {
        this.url("${api.baseUrl.trimEnd('/')}/v1/groups/$groupId/invite/rotate")
        header("Authorization", "Bearer $token")
        post("{}".toRequestBody(GroupApi.JSON_MEDIA_TYPE))
    }.build()
    return runCatching {
        api.http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            // A parse failure is caught below, logged and turned into null.
            JSONObject(response.body?.string().orEmpty()).optString("invitePath").takeIf { it.isNotBlank() }
        }
    }.onFailure { Log.w("GroupApi", "刷新邀请码失败", it) }.getOrNull()
}
