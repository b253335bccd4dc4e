/*
 * Creates or updates a scene on the server. It sends name, context, a terms array and aiEnrich as
 * JSON. Any thrown exception, including a non-2xx response, ends up as a failed Result through
 * runCatching.
 */
package app.meeting

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class UploadSceneRequest(
    private val sceneId: String?,
    private val client: ServerSceneApi,
    private val name: String,
    private val context: String,
    private val terms: List<String>,
    private val aiEnrich: Boolean,
) {
    suspend fun run(): Result<Unit> = runCatching {
        val body = JSONObject().apply {
            put("name", name); put("context", context)
            put("terms", JSONArray(terms)); put("aiEnrich", aiEnrich)
        }.toString().toRequestBody("application/json".toMediaType())
        // A null sceneId creates the scene with POST /v1/scenes. Otherwise it is updated with PUT;
        // for example, sceneId "s1" gives PUT /v1/scenes/s1.
        val req = if (sceneId == null) {
            client.newRequest("/v1/scenes").post(body)
        } else {
            client.newRequest("/v1/scenes/$sceneId").put(body)
        }
        // use closes the response on every path. A non-2xx code becomes an ApiException carrying
        // that code, and a successful response body is ignored.
        client.httpClient.newCall(req.build()).execute().use { resp ->
            if (!resp.isSuccessful) throw ApiException(resp.code, "HTTP ${resp.code}")
        }
    }
}
