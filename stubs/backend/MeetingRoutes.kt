/*
 * Every signed-in route reads the user from the Bearer token through "auth.userOf" and runs its
 * handler while holding the lock on the shared Groups. The member and groupOf checks answer 404
 * when the group is missing and 403 when the caller is not a member, or is not the host where the
 * host is required. Most successful changes end in ok, which also pushes a group.state frame to
 * the listeners. Groups.host follows the host's live frames: session.ready marks the group live
 * and starts a GroupSession, each subtitle frame is relayed, and session.ended adds the wall time
 * since ready to billedMs. A GroupListener joins the relay only after a hello whose token belongs
 * to a member.
 */
package stubs.backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlinx.serialization.json.Json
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
import okio.Buffer
import okhttp3.mockwebserver.MockResponse

/**
 * Meetings (groups): create, my groups, join by invite code or link, members and speakers, lock,
 * settings, invite codes (and their QR image), payer requests and answers, billing, leave and
 * dissolve (the sessions and their lines are the history's routes); and the listeners' side of the live socket
 * (/v1/live/ws?groupId=…&listen=1, which the live routes hand to [GroupListener]): the group's
 * state and the host's subtitles.
 * Settings in [StubBackend.state]: "groups.paid" (user ids on a plan that may create host-pays
 * meetings; empty, so unpaid, unless a test adds one). "groups" holds the [Groups]; a host's live
 * session for a group hands each frame it sends to [Groups.host].
 */
internal fun StubBackend.meetings() {
    val groups = Groups()
    state["groups"] = groups
    state["groups.paid"] = ConcurrentHashMap.newKeySet<String>()

    /** A member's name as others see it: their email. */
    @Suppress("UNCHECKED_CAST")
    fun label(userId: String) = (state["auth.users"] as Map<String, User>).values.firstOrNull { it.id == userId }?.email ?: userId

    fun fail(status: Int, code: String, message: String) =
        StubBackend.json(status, buildJsonObject { put("error", StubBackend.error(code, message)) })

    /** Runs [handle] for the caller of a signed-in call, or answers 401. */
    fun authed(method: String, path: String, handle: (StubBackend.Call, Caller) -> MockResponse) =
        route(method, "/translate$path") { call ->
            @Suppress("UNCHECKED_CAST")
            val userOf = state["auth.userOf"] as (String) -> String?
            val token = call.header("Authorization")?.removePrefix("Bearer ")
            val userId = token?.let(userOf) ?: return@route fail(401, "AUTH_REQUIRED", "请先登录")
            synchronized(groups) { handle(call, Caller(userId, label(userId))) }
        }

    /** The group [id] as its member sees it; null answers are 404 or 403. */
    fun member(id: String, caller: Caller, host: Boolean = false): Pair<Group?, MockResponse?> {
        val g = groups.byId[id] ?: return null to fail(404, "GROUP_NOT_FOUND", "会议不存在或已解散")
        if (caller.id !in g.members) return null to fail(403, "GROUP_FORBIDDEN", "你不在这个会议里")
        if (host && g.hostId != caller.id) return null to fail(403, "GROUP_FORBIDDEN", "只有主持人可以这样做")
        return g to null
    }

    fun groupOf(call: StubBackend.Call, caller: Caller, host: Boolean = false, then: (Group) -> MockResponse): MockResponse {
        val (g, denied) = member(call.params[0], caller, host)
        return denied ?: then(g!!)
    }

    fun ok(g: Group, caller: Caller, invite: Boolean = false): MockResponse {
        groups.changed(g)
        return StubBackend.json(200, buildJsonObject {
            put("group", g.json(caller.id))
            if (invite) put("invitePath", "/j/${g.code}")
        })
    }

    authed("POST", "/v1/groups") { call, caller ->
        val body = body(call)
        val title = StubBackend.str(body, "title")?.trim().orEmpty()
        val mode = StubBackend.str(body, "billingMode") ?: "per_member"
        val max = int(body, "maxParticipants") ?: 60
        @Suppress("UNCHECKED_CAST")
        val paid = caller.id in state["groups.paid"] as Set<String>
        when {
            title.isEmpty() || title.length > 80 -> fail(400, "BAD_MESSAGE", "会议名称要在 1 到 80 字之间")
            mode != "per_member" && mode != "host_pays" -> fail(400, "BAD_MESSAGE", "不认识的付费方式")
            max < 2 -> fail(400, "BAD_MESSAGE", "人数上限至少 2")
            mode == "host_pays" && !paid -> fail(403, "GROUP_ENTERPRISE_ONLY", "创建者付费是企业套餐功能")
            else -> {
                val g = Group("g-" + UUID.randomUUID().toString().take(8), title, mode, max, caller.id, groups.newCode())
                g.members[caller.id] = Seat(caller.label, speaker = true)
                groups.byId[g.id] = g
                ok(g, caller, invite = true)
            }
        }
    }

    authed("GET", "/v1/groups/mine") { _, caller ->
        StubBackend.json(200, buildJsonObject {
            putJsonArray("groups") { groups.byId.values.filter { caller.id in it.members }.forEach { add(it.json(caller.id)) } }
        })
    }

    authed("POST", "/v1/groups/join") { call, caller ->
        // The token is the code, or a join link that ends in /j/<code>.
        val token = StubBackend.str(body(call), "inviteToken").orEmpty().trim().substringAfterLast("/j/").substringBefore('/')
        val g = groups.byId.values.firstOrNull { it.code.equals(token, ignoreCase = true) }
        when {
            g == null -> fail(404, "GROUP_NOT_FOUND", "邀请码无效或已失效")
            caller.id in g.members -> ok(g, caller)
            g.locked -> fail(403, "GROUP_LOCKED", "会议已锁定加入")
            g.members.size >= g.maxParticipants -> fail(403, "GROUP_FULL", "会议人数已满")
            else -> {
                g.members[caller.id] = Seat(caller.label, speaker = false)
                ok(g, caller)
            }
        }
    }

    authed("GET", "/v1/groups/([^/]+)/members") { call, caller ->
        groupOf(call, caller) { g ->
            StubBackend.json(200, buildJsonObject {
                putJsonArray("members") {
                    for ((id, seat) in g.members) addJsonObject {
                        put("userId", id)
                        put("label", seat.label)
                        put("role", if (id == g.hostId) "host" else "member")
                        put("isSpeaker", seat.speaker)
                        put("isActiveSpeaker", g.live && id == g.hostId)
                        put("isMe", id == caller.id)
                    }
                }
            })
        }
    }

    authed("GET", "/v1/groups/([^/]+)/billing") { call, caller ->
        groupOf(call, caller) { g ->
            val latest = groups.sessions.values.filter { it.groupId == g.id }.maxByOrNull { it.startedAtMs }
            StubBackend.json(200, buildJsonObject {
                put("totalBilledMs", g.billedMs)
                put("latestSessionId", latest?.id)
                put("latestSessionEnded", latest?.endedAtMs != null)
            })
        }
    }

    authed("POST", "/v1/groups/([^/]+)/speaker") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            val body = body(call)
            val seat = g.members[StubBackend.str(body, "userId")]
            val grant = (body?.get("grant") as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: true
            when {
                seat == null -> fail(404, "MEMBER_NOT_FOUND", "这个人不在会议里")
                grant && !seat.speaker && g.members.values.count { it.speaker } >= g.speakerLimit ->
                    fail(409, "SPEAKER_LIMIT", "发言人已满（上限 ${g.speakerLimit} 人）")
                else -> {
                    seat.speaker = grant
                    ok(g, caller)
                }
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/remove") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            val userId = StubBackend.str(body(call), "userId")
            when {
                userId == g.hostId -> fail(400, "BAD_MESSAGE", "不能移出主持人")
                g.members.remove(userId) == null -> fail(404, "MEMBER_NOT_FOUND", "这个人不在会议里")
                else -> {
                    if (g.payerUserId == userId) g.clearPayer()
                    ok(g, caller)
                }
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/lock") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            g.locked = (body(call)?.get("locked") as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: true
            ok(g, caller)
        }
    }

    authed("PATCH", "/v1/groups/([^/]+)/settings") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            val body = body(call)
            val max = int(body, "maxParticipants") ?: g.maxParticipants
            val speakers = int(body, "speakerLimit") ?: g.speakerLimit
            val title = StubBackend.str(body, "title")?.trim()
            when {
                max < 2 || max < g.members.size -> fail(400, "BAD_MESSAGE", "人数上限不能少于 2 人或当前在会人数")
                speakers < 1 || speakers > max -> fail(400, "BAD_MESSAGE", "麦位上限要在 1 到人数上限之间")
                title != null && (title.isEmpty() || title.length > 80) -> fail(400, "BAD_MESSAGE", "会议名称要在 1 到 80 字之间")
                else -> {
                    g.maxParticipants = max
                    g.speakerLimit = speakers
                    if (title != null) g.title = title
                    ok(g, caller)
                }
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/invite/rotate") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            g.code = groups.newCode()
            StubBackend.json(200, buildJsonObject { put("invitePath", "/j/${g.code}") })
        }
    }

    authed("POST", "/v1/groups/([^/]+)/payer/request") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            val userId = StubBackend.str(body(call), "userId")
            when {
                g.billingMode != "host_pays" -> fail(400, "BAD_MESSAGE", "参加者付费的会议不能指定代付")
                userId == null || userId !in g.members || userId == g.hostId -> fail(404, "MEMBER_NOT_FOUND", "这个人不在会议里")
                else -> {
                    g.payerUserId = userId
                    g.payerStatus = "pending"
                    ok(g, caller)
                }
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/payer/respond") { call, caller ->
        groupOf(call, caller) { g ->
            val approve = (body(call)?.get("approve") as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false
            @Suppress("UNCHECKED_CAST")
            val quota = (state["auth.users"] as Map<String, User>).values.firstOrNull { it.id == caller.id }?.remainingMs ?: 0L
            when {
                g.payerUserId != caller.id || g.payerStatus != "pending" -> fail(403, "GROUP_FORBIDDEN", "没有给你的代付请求")
                approve && quota <= 0L -> fail(402, "QUOTA_EXCEEDED", "额度不足")
                else -> {
                    g.payerStatus = if (approve) "approved" else "declined"
                    ok(g, caller)
                }
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/payer/cancel") { call, caller ->
        groupOf(call, caller) { g ->
            // The host withdraws the request; the payer may stop paying.
            if (caller.id != g.hostId && caller.id != g.payerUserId) {
                fail(403, "GROUP_FORBIDDEN", "只有主持人可以取消代付")
            } else {
                g.clearPayer()
                ok(g, caller)
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/leave") { call, caller ->
        groupOf(call, caller) { g ->
            if (caller.id == g.hostId) {
                fail(400, "BAD_MESSAGE", "主持人不能离开，可以解散会议")
            } else {
                g.members.remove(caller.id)
                if (g.payerUserId == caller.id) g.clearPayer()
                groups.changed(g)
                StubBackend.json(200, buildJsonObject { put("ok", true) })
            }
        }
    }

    authed("POST", "/v1/groups/([^/]+)/dissolve") { call, caller ->
        groupOf(call, caller, host = true) { g ->
            groups.byId.remove(g.id)
            g.listeners.forEach { it.close("dissolved") }
            StubBackend.json(200, buildJsonObject { put("ok", true) })
        }
    }

    // The join link's QR image (no sign-in: it is what an invitee scans).
    route("GET", "/translate/j/([^/]+)/qr.png") { call ->
        val code = call.params[0]
        if (groups.byId.values.none { it.code == code }) return@route fail(404, "GROUP_NOT_FOUND", "邀请码无效或已失效")
        val link = call.request.requestUrl!!.toString().removeSuffix("/qr.png")
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 256, 256)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

}

internal class Caller(val id: String, val label: String)

internal class Seat(val label: String, var speaker: Boolean)

internal class Group(
    val id: String,
    var title: String,
    val billingMode: String,
    var maxParticipants: Int,
    val hostId: String,
    var code: String,
) {
    var speakerLimit = 2
    var locked = false
    var live = false
    var billedMs = 0L
    var payerUserId: String? = null
    var payerStatus = "none"
    val members = LinkedHashMap<String, Seat>()
    val listeners = CopyOnWriteArrayList<GroupListener>()

    fun clearPayer() {
        payerUserId = null
        payerStatus = "none"
    }

    /** Who pays: an approved payer, else the host (host-pays) or nobody (each pays). */
    private val effectivePayerId get() = if (payerStatus == "approved") payerUserId else hostId.takeIf { billingMode == "host_pays" }

    /** The fields group objects and group.state events share. */
    private fun JsonObjectBuilder.common() {
        put("title", title)
        put("billingMode", billingMode)
        put("speakerLimit", speakerLimit)
        put("locked", locked)
        put("payerUserId", payerUserId)
        put("payerStatus", payerStatus)
        put("effectivePayerId", effectivePayerId)
        put("creatorLabel", members[hostId]?.label)
        put("payerLabel", payerUserId?.let { members[it]?.label })
        put("effectivePayerLabel", effectivePayerId?.let { members[it]?.label })
        put("unitPointsPerMinute", 1)
    }

    fun json(viewer: String): JsonObject = buildJsonObject {
        put("id", id)
        put("maxParticipants", maxParticipants)
        put("participantCount", members.size)
        put("myRole", if (viewer == hostId) "host" else "member")
        common()
    }

    fun stateFrame(): String = frame("group.state") {
        put("groupId", id)
        put("state", if (live) "live" else "idle")
        put("memberCount", members.size)
        put("speakerCount", members.values.count { it.speaker })
        common()
    }
}

/** A group's session as its billing counts it. */
internal class GroupSession(val id: String, val groupId: String) {
    val startedAtMs = System.currentTimeMillis()
    var endedAtMs: Long? = null
}

/** The groups and their sessions, and the hooks the host's live session calls. */
internal class Groups {
    val byId = ConcurrentHashMap<String, Group>()
    val sessions = ConcurrentHashMap<String, GroupSession>()
    private val current = ConcurrentHashMap<String, GroupSession>()

    fun newCode(): String = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")

    /** Tells the group's listeners its new state. */
    fun changed(g: Group) {
        val frame = g.stateFrame()
        g.listeners.forEach { it.send(frame) }
    }

    /** A frame ([type], [d]) the host's live session for [groupId] sent: the room follows it. */
    fun host(groupId: String, type: String, d: JsonObject) {
        when {
            type == "session.ready" -> sessionStarted(groupId, StubBackend.str(d, "sessionId").orEmpty())
            type == "session.ended" -> sessionEnded(groupId, d)
            type.startsWith("subtitle.") -> relay(groupId, type, d)
        }
    }

    private fun sessionStarted(groupId: String, sessionId: String) {
        val g = byId[groupId] ?: return
        g.live = true
        current[groupId] = GroupSession(sessionId, groupId).also { sessions[sessionId] = it }
        changed(g)
    }

    /** Subtitles go to the listeners. */
    private fun relay(groupId: String, type: String, d: JsonObject) {
        val g = byId[groupId] ?: return
        val frame = frame(type) { d.forEach { (k, v) -> put(k, v) } }
        g.listeners.forEach { it.send(frame) }
    }

    /** The session is billed for its length; listeners get [ended], the session.ended frame's d. */
    private fun sessionEnded(groupId: String, ended: JsonObject) {
        val g = byId[groupId] ?: return
        current.remove(groupId)?.let {
            it.endedAtMs = System.currentTimeMillis()
            g.billedMs += it.endedAtMs!! - it.startedAtMs
        }
        g.live = false
        relay(groupId, "session.ended", ended)
        changed(g)
    }
}

/** A listener's socket: after its hello it gets the group's state, then what the host's session sends. */
internal class GroupListener(private val backend: StubBackend, private val groups: Groups, private val groupId: String) : WebSocketListener() {
    private var socket: WebSocket? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket = webSocket
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val frame = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
        if (StubBackend.str(frame, "t") != "hello") return
        @Suppress("UNCHECKED_CAST")
        val userOf = backend.state["auth.userOf"] as (String) -> String?
        val userId = StubBackend.str(frame?.get("d") as? JsonObject, "token")?.let(userOf)
            ?: return error("AUTH_REQUIRED", "请先登录")
        val g = groups.byId[groupId] ?: return error("GROUP_NOT_FOUND", "会议不存在或已解散")
        if (userId !in g.members) return error("GROUP_FORBIDDEN", "你不在这个会议里")
        send(frame("hello.ok") { helloOk("listen-$groupId", false, 0) })
        g.listeners += this
        send(g.stateFrame())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        groups.byId[groupId]?.listeners?.remove(this)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        groups.byId[groupId]?.listeners?.remove(this)
    }

    fun send(text: String) {
        socket?.send(text)
    }

    fun close(reason: String) {
        socket?.close(1000, reason)
    }

    private fun error(code: String, message: String) {
        send(frame("error") {
            put("code", code)
            put("message", message)
            put("retryable", false)
        })
        close(code)
    }
}

private fun frame(type: String, d: JsonObjectBuilder.() -> Unit): String =
    buildJsonObject {
        put("t", type)
        putJsonObject("d", d)
    }.toString()

private fun body(call: StubBackend.Call): JsonObject? = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()

private fun int(o: JsonObject?, key: String): Int? = (o?.get(key) as? JsonPrimitive)?.content?.toIntOrNull()
