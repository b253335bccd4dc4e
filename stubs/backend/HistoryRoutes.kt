package stubs.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Sessions and their lines, as the live session and meetings leave them ([putSession], [addLine]),
 * kept in [StubBackend.state] under "history.sessions": the session list, a session's lines page
 * by page, delete, and the summary. The summary is a plain stand-in made from the session's own
 * lines (its first sentences), kept once made, and edited by PATCH.
 */
internal fun StubBackend.history() {
    state["history.sessions"] = ConcurrentHashMap<String, StubSession>()

    fun signedIn(call: StubBackend.Call) = call.header("Authorization")?.startsWith("Bearer ") == true

    fun unauthorized() = StubBackend.json(401, failure("AUTH_REQUIRED", "missing bearer token"))

    route("GET", "/translate/v1/groups/sessions") { call ->
        if (!signedIn(call)) return@route unauthorized()
        val limit = call.query("limit")?.toIntOrNull() ?: 50
        val list = sessions.values.sortedByDescending { (it.fields["startedAtMs"] as? JsonPrimitive)?.longOrNull ?: 0L }.take(limit)
        StubBackend.json(200, buildJsonObject {
            put("sessions", JsonArray(list.map { s -> JsonObject(s.fields + ("lineCount" to JsonPrimitive(s.lines.size))) }))
        })
    }
    route("GET", "/translate/v1/groups/sessions/([^/]+)/lines") { call ->
        if (!signedIn(call)) return@route unauthorized()
        val s = sessions[call.params[0]] ?: return@route notFound(call.params[0])
        val since = call.query("sinceSeq")?.toLongOrNull() ?: -1L
        val limit = call.query("limit")?.toIntOrNull() ?: 1000
        val page = synchronized(s.lines) { s.lines.filter { seq(it) > since }.sortedBy(::seq).take(limit) }
        StubBackend.json(200, buildJsonObject {
            put("lines", JsonArray(page))
            put("nextSinceSeq", page.lastOrNull()?.let(::seq) ?: since)
        })
    }
    route("DELETE", "/translate/v1/live/sessions/([^/]+)") { call ->
        if (!signedIn(call)) return@route unauthorized()
        sessions.remove(call.params[0]) ?: return@route notFound(call.params[0])
        StubBackend.json(200, buildJsonObject { put("ok", true) })
    }
    route("GET", "/translate/v1/sessions/([^/]+)/summary") { call ->
        val s = sessions[call.params[0]] ?: return@route notFound(call.params[0])
        StubBackend.json(200, buildJsonObject { put("summary", s.summary ?: summarize(s).also { s.summary = it }) })
    }
    route("PATCH", "/translate/v1/sessions/([^/]+)/summary") { call ->
        if (!signedIn(call)) return@route unauthorized()
        val s = sessions[call.params[0]] ?: return@route notFound(call.params[0])
        val edit = Json.parseToJsonElement(call.body).jsonObject
        val current = s.summary ?: summarize(s)
        val content = current["content"] as? JsonObject ?: JsonObject(emptyMap())
        val edited = JsonObject(current + ("content" to JsonObject(content + edit.filterKeys { it in EDITABLE })))
        s.summary = edited
        StubBackend.json(200, buildJsonObject { put("summary", edited) })
    }
    route("POST", "/translate/v1/sessions/([^/]+)/share") { call ->
        if (!signedIn(call)) return@route unauthorized()
        val id = call.params[0]
        if (!sessions.containsKey(id)) return@route notFound(id)
        StubBackend.json(200, buildJsonObject { put("url", "${call.request.requestUrl!!.resolve("/translate/s/$id")}") })
    }
}

/** A session the stub keeps: its fields as the list serves them, and its final lines. */
class StubSession(val fields: JsonObject) {
    val lines: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    @Volatile var summary: JsonObject? = null
}

@Suppress("UNCHECKED_CAST")
val StubBackend.sessions: ConcurrentHashMap<String, StubSession>
    get() = state["history.sessions"] as ConcurrentHashMap<String, StubSession>

/**
 * Keeps a session under its "sessionId", with the fields the session list serves (groupId, title,
 * myRole, startedAtMs, endedAtMs, sourceLang, targetLang, scene, ...); its lines stay.
 */
fun StubBackend.putSession(fields: JsonObject) {
    val id = (fields["sessionId"] as JsonPrimitive).content
    val old = sessions[id]
    sessions[id] = StubSession(fields).also { if (old != null) it.lines += old.lines }
}

/** Adds a final line (seq, windowId, text, sourceText, tAudioMs, ...) to a kept session. */
fun StubBackend.addLine(sessionId: String, line: JsonObject) {
    sessions.getValue(sessionId).lines += line
}

private val EDITABLE = setOf("title", "oneLine", "keyPoints")

private fun seq(line: JsonObject) = (line["seq"] as? JsonPrimitive)?.longOrNull ?: 0L

private fun failure(code: String, message: String) = buildJsonObject { put("error", StubBackend.error(code, message)) }

private fun notFound(id: String) = StubBackend.json(404, failure("NOT_FOUND", "no session $id"))

/** The first sentence of each line, in order: the title is the first, the key points up to five. */
private fun summarize(s: StubSession): JsonObject {
    val lines = synchronized(s.lines) { s.lines.sortedBy(::seq) }
    val firsts = lines.mapNotNull { line ->
        val text = StubBackend.str(line, "text")?.trim().orEmpty()
        val sentence = text.split(Regex("(?<=[。！？.!?])")).firstOrNull { it.isNotBlank() }?.trim()
        if (sentence == null) null else ((line["tAudioMs"] as? JsonPrimitive)?.longOrNull ?: 0L) to sentence
    }
    if (firsts.isEmpty()) {
        return buildJsonObject {
            put("status", "failed")
            put("error", "这场会话还没有定稿字幕")
        }
    }
    return buildJsonObject {
        put("status", "ready")
        put("method", "extractive")
        putJsonObject("content") {
            put("title", firsts.first().second.take(20))
            put("oneLine", firsts.take(2).joinToString(" ") { it.second })
            putJsonArray("keyPoints") { firsts.take(5).forEach { add(JsonPrimitive(it.second)) } }
            putJsonArray("sourceRefs") {
                firsts.take(5).forEach { (start, text) ->
                    addJsonObject {
                        put("startMs", start)
                        put("text", text)
                    }
                }
            }
        }
    }
}
