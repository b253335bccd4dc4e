package stubs.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.mockwebserver.MockResponse

/**
 * Scenes: a named context with terms and an AI-enrich flag, kept per account. The app reaches
 * them under two paths, /api/scenes and /v1/scenes, which share one store. The account is the one
 * the accounts area issued the bearer token to ("auth.tokenOwner"); as in the other areas' routes,
 * a token it did not issue is taken as is, and stands for an account of its own.
 */
internal fun StubBackend.glossary() {
    val scenes = ConcurrentHashMap<String, MutableMap<String, SceneRecord>>()
    state["glossary.scenes"] = scenes

    /** The caller's scenes, or the 401 to answer with. */
    fun owned(call: StubBackend.Call): Pair<MutableMap<String, SceneRecord>?, MockResponse?> {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
            ?: return null to StubBackend.json(401, StubBackend.error("AUTH_REQUIRED", "missing bearer token"))
        @Suppress("UNCHECKED_CAST")
        val tokenOwner = state["auth.tokenOwner"] as (String) -> Pair<String, Boolean>?
        val (owner, live) = tokenOwner(token) ?: (token to true)
        if (!live) return null to StubBackend.json(401, StubBackend.error("AUTH_EXPIRED", "access token expired"))
        return scenes.getOrPut(owner) { java.util.Collections.synchronizedMap(LinkedHashMap()) } to null
    }

    // A caller without a token (the app asks before sign-in too) reads an empty list.
    fun scenes(handle: (StubBackend.Call, MutableMap<String, SceneRecord>) -> MockResponse): (StubBackend.Call) -> MockResponse =
        { call ->
            val anonymous = call.header("Authorization") == null && call.request.method == "GET"
            val (mine, denied) = if (anonymous) mutableMapOf<String, SceneRecord>() to null else owned(call)
            denied ?: handle(call, mine!!)
        }

    fun list(mine: Map<String, SceneRecord>) = StubBackend.json(200, buildJsonObject {
        put("scenes", JsonArray(synchronized(mine) { mine.values.map { it.json() } }))
    })

    for (base in listOf("/translate/api/scenes", "/translate/v1/scenes")) {
        route("GET", base, scenes { _, mine -> list(mine) })
        route("DELETE", "$base/([^/]+)", scenes { call, mine ->
            mine.remove(decode(call.params[0])) ?: return@scenes notFound(call.params[0])
            StubBackend.json(200, buildJsonObject { put("deleted", true) })
        })
    }

    // /api/scenes: the client picks the id; an update changes only the context and terms.
    route("POST", "/translate/api/scenes", scenes { call, mine ->
        val body = body(call) ?: return@scenes badBody()
        val id = StubBackend.str(body, "id")?.takeIf { it.isNotBlank() } ?: return@scenes badBody()
        val scene = SceneRecord.from(id, body, null)
        mine[id] = scene
        StubBackend.json(201, scene.json())
    })
    route("PUT", "/translate/api/scenes/([^/]+)", scenes { call, mine ->
        val id = decode(call.params[0])
        val old = mine[id] ?: return@scenes notFound(id)
        val body = body(call) ?: return@scenes badBody()
        val scene = old.copy(context = StubBackend.str(body, "context") ?: old.context, terms = terms(body) ?: old.terms)
        mine[id] = scene
        StubBackend.json(200, scene.json())
    })

    // /v1/scenes: the server picks the id; an update replaces the whole scene.
    route("POST", "/translate/v1/scenes", scenes { call, mine ->
        val body = body(call) ?: return@scenes badBody()
        val scene = SceneRecord.from("s-" + UUID.randomUUID().toString().take(8), body, null)
        mine[scene.id] = scene
        StubBackend.json(201, scene.json())
    })
    route("PUT", "/translate/v1/scenes/([^/]+)", scenes { call, mine ->
        val id = decode(call.params[0])
        val old = mine[id] ?: return@scenes notFound(id)
        val body = body(call) ?: return@scenes badBody()
        val scene = SceneRecord.from(id, body, old)
        mine[id] = scene
        StubBackend.json(200, scene.json())
    })

    // A stand-in for the AI: the terms grow by the words of the scene's own name and context, and
    // an empty context takes the name.
    route("POST", "/translate/v1/scenes/enrich", scenes { call, _ ->
        val body = body(call) ?: return@scenes badBody()
        val name = StubBackend.str(body, "name").orEmpty()
        val context = StubBackend.str(body, "context").orEmpty()
        val words = Regex("[\\p{L}\\p{N}][\\p{L}\\p{N}-]+").findAll("$name $context").map { it.value }
        val enriched = ((terms(body) ?: emptyList()) + words).distinct().take(MAX_TERMS)
        StubBackend.json(200, buildJsonObject {
            put("context", context.ifBlank { name })
            putJsonArray("terms") { enriched.forEach { add(JsonPrimitive(it)) } }
        })
    })
}

internal data class SceneRecord(val id: String, val name: String, val context: String, val terms: List<String>, val aiEnrich: Boolean) {
    fun json() = buildJsonObject {
        put("id", id)
        put("name", name)
        put("context", context)
        put("terms", JsonArray(terms.map(::JsonPrimitive)))
        put("aiEnrich", aiEnrich)
    }

    companion object {
        /** The scene [body] describes; fields it leaves out come from [old], else empty. */
        fun from(id: String, body: JsonObject, old: SceneRecord?) = SceneRecord(
            id,
            StubBackend.str(body, "name") ?: old?.name.orEmpty(),
            StubBackend.str(body, "context") ?: old?.context.orEmpty(),
            terms(body) ?: old?.terms.orEmpty(),
            (body["aiEnrich"] as? JsonPrimitive)?.boolean ?: old?.aiEnrich ?: false,
        )
    }
}

private const val MAX_TERMS = 50

private fun body(call: StubBackend.Call): JsonObject? = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()

private fun terms(body: JsonObject): List<String>? =
    (body["terms"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content?.trim()?.takeIf(String::isNotEmpty) }

private fun decode(segment: String): String = java.net.URLDecoder.decode(segment, "UTF-8")

private fun badBody() = StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "scene body expected"))

private fun notFound(id: String) = StubBackend.json(404, StubBackend.error("NOT_FOUND", "no scene $id"))
