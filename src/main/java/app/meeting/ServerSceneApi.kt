/*
 * Talks to the server's scene resource over OkHttp with JSON bodies, covering listing, creating,
 * updating and deleting scenes. Every call builds its request through newRequest and runs the
 * blocking execute on the IO dispatcher. runCatching turns a non-successful status, a network
 * error or a parse error into a failed Result instead of a throw. Responses that carry a scene go
 * through parseScene.
 */
package app.meeting

import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ServerSceneApi(
    private val baseUrl: String,
    private val tokenProvider: AuthTokenProvider,
    val httpClient: OkHttpClient
) {
    // Starts a request against the base URL and attaches the bearer token when one is available.
    fun newRequest(path: String): Request.Builder {
        val builder = Request.Builder()
        // trimEnd stops a doubled slash: a baseUrl of "x/" plus "/api/scenes" gives
        // "x/api/scenes".
        builder.url(baseUrl.trimEnd('/') + path)
        // The provider is called for each request, so a refreshed token is used without rebuilding
        // this object; null sends no Authorization header.
        val value = tokenProvider()
        if (value != null) {
            builder.header("Authorization", "Bearer $value")
        }
        return builder
    }

    private fun parseScene(json: JSONObject): ServerScene {
        // Only id is required: a missing name or context becomes an empty string, a missing
        // aiEnrich becomes false, and absent terms give an empty list. A missing id throws
        // JSONException, which the callers' runCatching turns into a failure.
        val terms = json.optJSONArray("terms") ?: JSONArray()
        return ServerScene(
            id = json.getString("id"),
            name = json.optString("name"),
            context = json.optString("context"),
            terms = List(terms.length()) { index -> terms.getString(index) },
            aiEnrich = json.optBoolean("aiEnrich")
        )
    }

    suspend fun fetchScenes(): Result<List<ServerScene>> = withContext(Dispatchers.IO) {
        runCatching {
            // use closes the response on every path, including when the IOException below is
            // thrown.
            httpClient.newCall(newRequest("/api/scenes").get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
                // A missing body becomes an empty string, which JSONObject rejects, so the Result
                // fails rather than yielding an empty list.
                val scenes = JSONObject(response.body?.string().orEmpty()).getJSONArray("scenes")
                (0 until scenes.length()).map { index -> parseScene(scenes.getJSONObject(index)) }
            }
        }
    }

    suspend fun createScene(
        id: String,
        name: String,
        context: String,
        terms: List<String>,
        aiEnrich: Boolean
    ): Result<ServerScene> = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject()
                .put("id", id)
                .put("name", name)
                .put("context", context)
                .put("terms", JSONArray(terms))
                .put("aiEnrich", aiEnrich)
                .toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            httpClient.newCall(newRequest("/api/scenes").post(body).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
                parseScene(JSONObject(response.body?.string().orEmpty()))
            }
        }
    }

    suspend fun deleteScene(sceneId: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // Encoding keeps an id that contains '/' or '?' inside a single path segment.
            val path = "/api/scenes/" + URLEncoder.encode(sceneId, "UTF-8")
            httpClient.newCall(newRequest(path).delete().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
            }
        }
    }

    suspend fun updateScene(
        sceneId: String,
        context: String,
        terms: List<String>
    ): Result<ServerScene> = withContext(Dispatchers.IO) {
        runCatching {
            val path = "/api/scenes/" + URLEncoder.encode(sceneId, "UTF-8")
            // Only context and terms are sent; an update leaves the name and aiEnrich as they are.
            val body = JSONObject()
                .put("context", context)
                .put("terms", JSONArray(terms))
                .toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            httpClient.newCall(newRequest(path).put(body).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
                // The returned scene is the server's copy after the update, not the values that
                // were sent.
                parseScene(JSONObject(response.body?.string().orEmpty()))
            }
        }
    }
}
