/*
 * Each WebSocket gets its own LiveLink, which handles one frame at a time under a lock on itself;
 * a session must begin with hello. A hello can resume a session only when it gives the session's
 * id and the same token, and the session has not ended and is either still linked or was dropped
 * less than 60 seconds ago; any older link is then cut. Otherwise hello makes a new session. Each
 * binary frame is counted as frameMs of audio against the token's shared usage. This usage sends a
 * tick whenever a whole second is crossed, a draft subtitle every 500 ms, and a final subtitle
 * when the window fills. Send copies the ready, final-subtitle and ended frames into the history,
 * and every frame to the group hooks when the link has a groupId.
 */
package stubs.backend

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okio.ByteString

/**
 * Live interpretation: the readiness check, the language table and the WebSocket session (hello,
 * session.start/ready/state, audio in, subtitles out, usage ticks, acks, pong, audio policy, codec
 * switch, session end, errors, resume after a drop). There is no speech recognition or translation
 * here: each subtitle is a stand-in computed from the audio the app sent in its window (its length
 * and its level), never fixed text. Settings in [StubBackend.state]: "live.quotaMs" (what every
 * token may use), "live.windowMs" (a subtitle window), "live.switchAfterMs" and "live.switchTo" (ask
 * the app to change its codec once that much audio came); "live.sessions" holds the sessions.
 */
internal fun StubBackend.live() {
    state["live.quotaMs"] = 30 * 60_000L
    state["live.windowMs"] = 3_000L
    val sessions = ConcurrentHashMap<String, LiveSession>()
    val used = ConcurrentHashMap<String, Long>()
    state["live.sessions"] = sessions
    state["live.used"] = used

    route("GET", "(?:/translate)?/v1/live/ready") {
        StubBackend.json(200, buildJsonObject {
            put("ok", true)
            put("reason", "")
        })
    }
    route("GET", "(?:/translate)?/v1/live/capabilities") { StubBackend.json(200, CAPABILITIES) }
    route("GET", "(?:/translate)?/v1/live/ws") { call ->
        // A meeting's listeners (listen=1) are the meetings area's; a host's session names its group.
        val groupId = call.query("groupId")
        if (call.query("listen") == "1") MockResponse().withWebSocketUpgrade(GroupListener(this, state["groups"] as Groups, groupId.orEmpty()))
        else LiveLink(this, sessions, used, groupId).upgrade()
    }
}

/** One session, kept across links so that a hello with its id resumes it. */
internal class LiveSession(val id: String, val token: String) {
    var link: LiveLink? = null
    var droppedAt = 0L
    var ended = false
    var started = false
    var startedAt = System.currentTimeMillis()
    var codec = "pcm16"
    var frameMs = 20
    var scene = "classroom"
    var source = "en"
    var target = "zh"

    /** The targets of multi-language mode, as session.start sent them. */
    var targets = emptyList<String>()

    /** Audio received, in ms; usage is billed by it. */
    var audioMs = 0L
    var billedMs = 0L
    var windowId = 0
    var windowMs = 0L
    var windowSquares = 0.0
    var windowSamples = 0L
    var windowBytes = 0L
    var draftSeq = 0
    var finalSeq = 0
    var drafts = 0
    var finals = 0
    var switchSeq = 0L

    /** The first audio frame in each codec the app sent, by codec. */
    val firstFrames = ConcurrentHashMap<String, ByteArray>()

    /** What the app sent back, in order: "ack d/f", "codecSwitchAck ...", "term.set ...". */
    val received = java.util.concurrent.CopyOnWriteArrayList<String>()
}

/** The server side of one WebSocket. */
internal class LiveLink(
    private val backend: StubBackend,
    private val sessions: ConcurrentHashMap<String, LiveSession>,
    private val used: ConcurrentHashMap<String, Long>,
    private val groupId: String? = null,
) : WebSocketListener() {
    private var socket: WebSocket? = null
    private var session: LiveSession? = null

    fun upgrade(): MockResponse = MockResponse().withWebSocketUpgrade(this)

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket = webSocket
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val frame = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
        val t = StubBackend.str(frame, "t")
        val d = frame?.get("d") as? JsonObject ?: JsonObject(emptyMap())
        if (t == null) return error("BAD_MESSAGE", "no t", false)
        synchronized(this) {
            if (t != "hello" && session == null) return error("BAD_MESSAGE", "hello first", false)
            when (t) {
                "hello" -> hello(d)
                "session.start" -> start(d)
                "session.stop" -> end(StubBackend.str(d, "reason") ?: "user")
                "ack" -> session!!.received += "ack ${d["draftSeq"]}/${d["finalSeq"]}"
                "ping" -> send("pong") {
                    put("ts", d["ts"] ?: JsonPrimitive(0))
                    put("serverTsMs", System.currentTimeMillis())
                }
                "term.set" -> terms(d)
                "audio.codecSwitchAck" -> codecAck(d)
                "client.log", "audio.stats" -> session!!.received += "$t $d"
                else -> error("UNKNOWN_TYPE", "unknown type $t", true)
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        synchronized(this) { audio(bytes.toByteArray()) }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        dropped()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = dropped()

    private fun dropped() {
        synchronized(this) {
            val s = session ?: return
            if (s.link === this) {
                s.link = null
                s.droppedAt = System.currentTimeMillis()
            }
        }
    }

    /** Drops the link as a failing server would: a close the app may retry. */
    fun cut() {
        socket?.close(1011, "dropped")
    }

    private fun hello(d: JsonObject) {
        val token = StubBackend.str(d, "token")
        if (token.isNullOrBlank()) return error("AUTH_REQUIRED", "hello without token", false, close = true)
        val audio = d["audio"] as? JsonObject
        val resumeId = StubBackend.str(d, "resumeSessionId")
        val old = resumeId?.let { sessions[it] }?.takeIf {
            !it.ended && it.token == token &&
                (it.link != null || System.currentTimeMillis() - it.droppedAt < RESUME_WINDOW_SECS * 1000L)
        }
        val s = old ?: LiveSession("s-" + UUID.randomUUID(), token).also { sessions[it.id] = it }
        s.link?.cut()
        s.link = this
        session = s
        if (old == null) {
            s.codec = StubBackend.str(audio, "codec") ?: "pcm16"
            s.frameMs = (audio?.get("frameMs") as? JsonPrimitive)?.content?.toIntOrNull() ?: 20
        }
        send("hello.ok") { helloOk(s.id, old != null, RESUME_WINDOW_SECS, "draft", "mask", "languages") }
        if (old != null && old.started) state("listening", null)
    }

    private fun start(d: JsonObject) {
        val s = session!!
        if (quotaLeft(s) <= 0L) return quotaExceeded(s)
        s.started = true
        s.startedAt = System.currentTimeMillis()
        s.scene = StubBackend.str(d, "scene") ?: s.scene
        s.source = StubBackend.str(d, "sourceLang") ?: s.source
        s.target = StubBackend.str(d, "targetLang") ?: s.target
        s.targets = (d["targetLangs"] as? JsonArray)?.map { (it as JsonPrimitive).content } ?: s.targets
        send("session.ready") {
            put("sessionId", s.id)
            put("startedAtMs", s.startedAt)
            put("asrModel", "stub-asr")
            put("mtModel", "stub-mt")
            put("scene", s.scene)
            put("contextSource", if (StubBackend.str(d, "context") != null) "client" else "default")
            putJsonObject("audio") {
                put("codec", s.codec)
                put("targetBps", 24_000)
                put("minBps", 12_000)
                put("complexity", 5)
                put("frameMs", s.frameMs)
                put("fec", false)
                put("class", 0)
            }
        }
        send("audio.policy") {
            put("rev", 1)
            put("codec", s.codec)
            put("targetBps", 24_000)
            put("floorBps", 12_000)
            put("minBps", 12_000)
            put("complexity", 5)
            put("frameMs", s.frameMs)
            put("fec", false)
            put("dtx", false)
            put("class", 0)
            put("state", "normal")
            put("degraded", false)
            put("applyByMs", 0)
            put("reason", "initial")
        }
        state("listening", null)
    }

    private fun terms(d: JsonObject) {
        val s = session!!
        val terms = (d["terms"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }
        s.received += "term.set ${terms.joinToString(",")}"
        for (term in terms) send("term.applied") {
            put("term", term)
            put("translation", term)
            put("source", "glossary")
        }
    }

    private fun codecAck(d: JsonObject) {
        val s = session!!
        s.received += "codecSwitchAck ${d["switchSeq"]} ${d["accepted"]}"
        if ((d["accepted"] as? JsonPrimitive)?.content == "true") s.codec = backend.state["live.switchTo"] as? String ?: "pcm16"
    }

    /** One binary frame: one frame of audio in the session's codec. */
    private fun audio(bytes: ByteArray) {
        val s = session ?: return
        if (!s.started || s.ended) return
        s.firstFrames.getOrPut(s.codec) { bytes }
        val ms = s.frameMs.toLong()
        s.audioMs += ms
        s.billedMs += ms
        s.windowMs += ms
        s.windowBytes += bytes.size
        if (s.codec == "pcm16") {
            for (i in 0 until bytes.size / 2) {
                val v = (bytes[2 * i].toInt() and 0xFF) or (bytes[2 * i + 1].toInt() shl 8)
                s.windowSquares += v.toDouble() * v
                s.windowSamples++
            }
        }
        used.merge(s.token, ms, Long::plus)
        if (s.audioMs % 1_000L < ms) tick(s)
        if (quotaLeft(s) <= 0L) return quotaExceeded(s)
        val switchAfter = backend.state["live.switchAfterMs"] as? Long
        if (switchAfter != null && s.switchSeq == 0L && s.audioMs >= switchAfter) {
            s.switchSeq = 1
            send("audio.codecSwitchRequest") {
                put("to", backend.state["live.switchTo"] as? String ?: "pcm16")
                put("switchSeq", s.switchSeq)
                put("switchSampleTs", s.audioMs * 16)
                put("preRollFrames", 0)
            }
        }
        val windowLength = backend.state["live.windowMs"] as Long
        if (s.windowMs >= windowLength) subtitle(s, true)
        else if (s.windowMs % 500L < ms) subtitle(s, false)
    }

    /** A draft of the window so far, or its final and then the final's exact level as a tail revision. */
    private fun subtitle(s: LiveSession, final: Boolean) {
        val seconds = String.format(Locale.ROOT, "%.1f", s.windowMs / 1000.0)
        val level = level(s)
        val n = s.windowId + 1
        if (!final) {
            s.drafts++
            send("subtitle.draft") {
                put("seq", ++s.draftSeq)
                put("windowId", s.windowId)
                put("text", "第 $n 段：已听到 $seconds 秒")
                put("masks", JsonArray(emptyList()))
                put("tAudioMs", s.audioMs)
                put("tServerMs", System.currentTimeMillis())
            }
            return
        }
        s.finals++
        val rough = (level / 10.0).roundToInt() * 10
        val seq = ++s.finalSeq
        send("subtitle.final") {
            put("seq", seq)
            put("windowId", s.windowId)
            put("text", "第 $n 段：$seconds 秒，电平约 $rough")
            put("sourceText", "window $n: $seconds s, level about $rough dB")
            put("tAudioMs", s.audioMs)
            put("tServerMs", System.currentTimeMillis())
            put("firstVisibleLatMs", 300)
            put("replacedDraft", s.drafts > 0)
        }
        if (level.roundToInt() != rough) send("subtitle.revise") {
            put("seq", seq)
            put("windowId", s.windowId)
            put("text", "第 $n 段：$seconds 秒，电平约 ${level.roundToInt()}")
            put("kind", "tail_rev")
            put("replacedTailChars", rough.toString().length)
        }
        s.windowId++
        s.windowMs = 0
        s.windowSquares = 0.0
        s.windowSamples = 0
        s.windowBytes = 0
    }

    /** The window's level in dB below full scale; without PCM, from the encoded bytes per ms. */
    private fun level(s: LiveSession): Double {
        if (s.windowSamples > 0) {
            val rms = sqrt(s.windowSquares / s.windowSamples)
            return if (rms < 1.0) -90.0 else 20 * log10(rms / 32768.0)
        }
        val perMs = s.windowBytes.toDouble() / s.windowMs.coerceAtLeast(1L)
        return -90.0 + 20 * log10(1 + perMs)
    }

    private fun tick(s: LiveSession) = send("usage.tick") {
        put("sessionMs", System.currentTimeMillis() - s.startedAt)
        put("audioMs", s.audioMs)
        put("billedMs", s.billedMs)
        put("activeSessions", 1)
    }

    private fun quotaLeft(s: LiveSession): Long = backend.state["live.quotaMs"] as Long - (used[s.token] ?: 0L)

    private fun quotaExceeded(s: LiveSession) {
        error("QUOTA_EXCEEDED", "本次额度已用完", false)
        end("quota_exceeded")
    }

    private fun state(state: String, reason: String?) = send("session.state") {
        put("state", state)
        put("backlogMs", 0)
        put("rttMs", 0)
        if (reason != null) put("reason", reason)
    }

    private fun end(reason: String) {
        val s = session!!
        if (s.ended) return
        s.ended = true
        send("session.ended") {
            put("reason", reason)
            putJsonObject("stats") {
                put("windows", s.windowId)
                put("finals", s.finals)
                put("drafts", s.drafts)
                put("maskedCount", 0)
                put("p50FinalLatMs", 300)
                put("p90FinalLatMs", 300)
            }
        }
        socket?.close(1000, reason)
    }

    private fun error(code: String, message: String, retryable: Boolean, close: Boolean = false) {
        send("error") {
            put("code", code)
            put("message", message)
            put("retryable", retryable)
        }
        if (close) socket?.close(1008, code)
    }

    private fun send(t: String, d: JsonObjectBuilder.() -> Unit) {
        val data = buildJsonObject(d)
        // The history's routes keep what the session produces: the session once it is ready (with
        // its languages), each final line, and its end.
        val s = session
        when (t) {
            "session.ready" -> if (s != null) backend.putSession(JsonObject(data + mapOf("sourceLang" to JsonPrimitive(s.source), "targetLang" to JsonPrimitive(s.target))))
            "subtitle.final" -> if (s != null) backend.addLine(s.id, data)
            "session.ended" -> s?.let { backend.sessions[it.id] }?.let { backend.putSession(JsonObject(it.fields + ("endedAtMs" to JsonPrimitive(System.currentTimeMillis())))) }
        }
        socket?.send(buildJsonObject {
            put("t", t)
            put("d", data)
        }.toString())
        groupId?.let { (backend.state["groups"] as Groups).host(it, t, data) }
    }

    companion object {
        const val RESUME_WINDOW_SECS = 60
    }
}

private val CAPABILITIES = buildJsonObject {
    putJsonArray("sourceLanguages") {
        for ((code, name) in listOf("en" to "英语", "ru" to "俄语", "ja" to "日语", "zh" to "中文")) addJsonObject {
            put("code", code)
            put("name", name)
        }
    }
    putJsonArray("targetLanguages") {
        for ((code, name) in listOf("zh" to "中文", "en" to "英语")) addJsonObject {
            put("code", code)
            put("name", name)
        }
    }
    putJsonArray("allowedPairs") {
        for ((source, target) in listOf("en" to "zh", "ru" to "zh", "ja" to "zh", "zh" to "en")) addJsonObject {
            put("source", source)
            put("target", target)
        }
    }
    putJsonObject("defaultPair") {
        put("source", "en")
        put("target", "zh")
    }
}

/** hello.ok's body: the session, whether it was resumed, the server's limits and its features. */
internal fun JsonObjectBuilder.helloOk(sessionId: String, resumed: Boolean, resumeWindowSecs: Int, vararg features: String) {
    put("v", 1)
    put("connId", "c-" + UUID.randomUUID())
    put("sessionId", sessionId)
    put("resumed", resumed)
    put("serverTimeMs", System.currentTimeMillis())
    putJsonObject("limits") {
        put("maxSessionMinutes", 240)
        put("maxTerms", 200)
        put("maxAudioFrameBytes", 65_536)
        put("maxContextChars", 2_000)
        put("resumeWindowSecs", resumeWindowSecs)
    }
    putJsonArray("features") { features.forEach { add(JsonPrimitive(it)) } }
}
