package stubs.backend

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.mockwebserver.MockResponse

/**
 * Feedback: screenshots by id, and each signed-in user's feedback, newest first. The stored
 * screenshots are "feedback.images" (id to bytes), the feedback "feedback.items" (user id to list).
 */
internal fun StubBackend.feedback() {
    val images = ConcurrentHashMap<String, ByteArray>()
    val items = ConcurrentHashMap<String, MutableList<JsonObject>>()
    state["feedback.images"] = images
    state["feedback.items"] = items
    @Suppress("UNCHECKED_CAST")
    val caller = state["auth.caller"] as (StubBackend.Call) -> Pair<User?, MockResponse?>

    fun authed(method: String, path: String, handle: (StubBackend.Call, User) -> MockResponse) =
        route(method, path) { call ->
            val (user, denied) = caller(call)
            denied ?: handle(call, user!!)
        }

    authed("POST", "/translate/v1/feedback/image") { call, _ ->
        val type = call.header("Content-Type").orEmpty()
        val bytes = call.request.body.readByteArray()
        if (!type.startsWith("image/") || bytes.isEmpty()) {
            return@authed StubBackend.json(400, StubBackend.error("BAD_IMAGE", "an image body is required"))
        }
        val id = "img-" + UUID.randomUUID()
        images[id] = bytes
        StubBackend.json(200, buildJsonObject { put("imageId", id) })
    }
    authed("POST", "/translate/v1/feedback") { call, user ->
        val body = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()
        val text = StubBackend.str(body, "body")
        val category = StubBackend.str(body, "category")
        if (body == null || text.isNullOrBlank() || category == null || text.length > 2000) {
            return@authed StubBackend.json(400, StubBackend.error("BAD_REQUEST", "category and a body of 1..2000 characters"))
        }
        val imageIds = (body["images"] as? JsonArray)?.map { (it as JsonPrimitive).content }.orEmpty()
        if (imageIds.size > 3 || imageIds.any { !images.containsKey(it) }) {
            return@authed StubBackend.json(400, StubBackend.error("BAD_IMAGE", "unknown or too many images"))
        }
        val id = "fb-" + UUID.randomUUID()
        val item = buildJsonObject {
            put("feedbackId", id)
            put("category", category)
            put("status", "new")
            put("body", text)
            putJsonArray("images") { imageIds.forEach { add(JsonPrimitive(it)) } }
            put("createdAt", Instant.now().toString())
            put("attachDiagnostics", body["attachDiagnostics"] ?: JsonPrimitive(false))
        }
        items.getOrPut(user.id) { java.util.Collections.synchronizedList(mutableListOf()) }.add(0, item)
        StubBackend.json(200, buildJsonObject { put("feedbackId", id) })
    }
    authed("GET", "/translate/v1/feedback/mine") { call, user ->
        val limit = call.query("limit")?.toIntOrNull() ?: 50
        val mine = items[user.id].orEmpty().take(limit)
        StubBackend.json(200, buildJsonObject { putJsonArray("items") { mine.forEach { add(it) } } })
    }
}
