/*
 * Requests a group's billing summary over HTTP with a bearer token and maps the JSON reply into
 * Billing; a missing token, a non-success response or any thrown error yields null rather than an
 * exception.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import org.json.JSONObject

/** 组计费拉取器：从 /v1/groups/{id}/billing 获取 totalBilledMs + 最近会话。 */
class GroupBillingFetcher(
    private val service: GroupApi,
    private val groupId: String,
) {
    suspend fun fetch(): Billing? {
        // Without a token no request is built or sent.
        val bearer = service.tokenProvider() ?: return null
        val req = Request.Builder()
            .url("${service.baseUrl.trimEnd('/')}/v1/groups/${groupId}/billing")
            .addHeader("Authorization", "Bearer $bearer")
            .get()
            .build()

        return try {
            service.http.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                // A missing body becomes an empty string, which JSONObject rejects; the catch
                // below turns that into null.
                val body = resp.body?.string().orEmpty()
                val j = JSONObject(body)
                // Missing fields fall back: totalBilledMs to 0, latestSessionEnded to false, and
                // an absent or blank latestSessionId to null.
                Billing(
                    totalBilledMs = j.optLong("totalBilledMs", 0L),
                    latestSessionId = j.optString("latestSessionId").takeIf { it.isNotBlank() },
                    latestSessionEnded = j.optBoolean("latestSessionEnded", false),
                )
            }
        } catch (e: Throwable) {
            Log.w("GroupApi", "读取组计费失败", e)
            null
        }
    }
}
