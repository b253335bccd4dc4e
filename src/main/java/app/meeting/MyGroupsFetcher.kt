/*
 * Loads the signed-in user's groups from the mine endpoint and parses each array entry with
 * GroupApi.parseGroup. It returns an empty list on a missing token, a non-success status, a
 * missing groups array or any thrown error.
 */
package app.meeting

import android.util.Log
import okhttp3.Request
import org.json.JSONObject

class MyGroupsFetcher(
    private val api: GroupApi,
) {
    suspend fun execute(): List<GroupInfo> {
        val token = api.tokenProvider() ?: return emptyList()
        val request =
            Request
                .Builder()
                .url("${api.baseUrl.trimEnd('/')}/v1/groups/mine")
                .header("Authorization", "Bearer $token")
                .get()
                .build()
        return try {
            api.http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return emptyList()
                val body = resp.body?.string().orEmpty()
                val arr = JSONObject(body).optJSONArray("groups") ?: return emptyList()
                (0 until arr.length()).mapNotNull { i -> GroupApi.parseGroup(arr.optJSONObject(i), null) }
            }
        } catch (t: Throwable) {
            Log.w("GroupApi", "读取我的会议失败", t)
            emptyList()
        }
    }
}
