/*
 * Fetches the scene list with a blocking GET and maps each JSON entry to a ServerScene. The list,
 * or any caught error, comes back as a Result.
 */
package app.meeting

import app.meeting.ServerScene
import app.meeting.ApiException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

class LoadScenesCoroutine(private val repository: ServerSceneApi) : suspend (CoroutineScope) -> Result<List<ServerScene>> {
    override suspend fun invoke(p1: CoroutineScope): Result<List<ServerScene>> =
        runCatching {
            val client = repository.httpClient
            val request = repository.newRequest("/v1/scenes").get().build()
            client.newCall(request).execute().use { r ->
                if (!r.isSuccessful) throw ApiException(r.code, "HTTP ${r.code}")
                // A body without a scenes array yields an empty list, not an error.
                val arr = JSONObject(r.body?.string().orEmpty()).optJSONArray("scenes") ?: JSONArray()
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    // Each entry must have an id, and a missing one fails the whole load. Missing
                    // name, context, terms or aiEnrich fall back to empty text, an empty list or
                    // false.
                    ServerScene(
                        id = o.getString("id"),
                        name = o.optString("name"),
                        context = o.optString("context"),
                        terms = o.optJSONArray("terms")?.let { t -> (0 until t.length()).map { t.optString(it) } } ?: emptyList(),
                        aiEnrich = o.optBoolean("aiEnrich", false),
                    )
                }
            }
        }
}
