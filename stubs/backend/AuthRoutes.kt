package stubs.backend

import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Accounts: users with passwords, emailed codes (printed, since no mail is sent), access and
 * refresh tokens that expire and rotate, a quota per user, consent, installation ids and the
 * client's log and crash uploads. Settings in [StubBackend.state]: "auth.accessTtlMs" (access
 * token lifetime) and "auth.freeQuotaMs" (a new user's quota); the last code sent to an address
 * is kept as "auth.code.<email>", the users by email as "auth.users", and each client log or crash
 * upload as a line of "auth.uploads"; "auth.userOf" gives the user id of a live access token, and
 * "auth.tokenOwner" an access token's user and whether it is live.
 */
internal fun StubBackend.auth() {
    state["auth.accessTtlMs"] = 15 * 60_000L
    state["auth.freeQuotaMs"] = 30 * 60_000L
    val users = ConcurrentHashMap<String, User>()
    val codes = ConcurrentHashMap<String, Code>()
    val access = ConcurrentHashMap<String, Token>()
    val refresh = ConcurrentHashMap<String, String>()
    state["auth.users"] = users
    state["auth.uploads"] = java.util.Collections.synchronizedList(mutableListOf<String>())
    state["auth.userOf"] = { token: String -> access[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.userId }
    state["auth.tokenOwner"] = { token: String -> access[token]?.let { it.userId to (it.expiresAt > System.currentTimeMillis()) } }

    fun issue(user: User): MockResponse {
        val a = "at-" + UUID.randomUUID()
        val r = "rt-" + UUID.randomUUID()
        access[a] = Token(user.id, System.currentTimeMillis() + state["auth.accessTtlMs"] as Long)
        refresh[r] = user.id
        return StubBackend.json(200, buildJsonObject {
            put("accessToken", a)
            put("refreshToken", r)
            put("tokenType", "Bearer")
        })
    }

    fun revoke(userId: String) {
        access.values.removeIf { it.userId == userId }
        refresh.values.removeIf { it == userId }
    }

    /** The signed-in user of a call, or the 401 to answer with. */
    fun caller(call: StubBackend.Call): Pair<User?, MockResponse?> {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
            ?: return null to StubBackend.json(401, StubBackend.error("AUTH_REQUIRED", "missing bearer token"))
        val t = access[token] ?: return null to StubBackend.json(401, StubBackend.error("AUTH_INVALID", "unknown token"))
        if (t.expiresAt <= System.currentTimeMillis()) {
            return null to StubBackend.json(401, StubBackend.error("AUTH_EXPIRED", "access token expired"))
        }
        val user = users.values.firstOrNull { it.id == t.userId }
            ?: return null to StubBackend.json(401, StubBackend.error("AUTH_INVALID", "account deleted"))
        return user to null
    }

    fun authed(method: String, path: String, handle: (StubBackend.Call, User) -> MockResponse) =
        route(method, path) { call ->
            val (user, denied) = caller(call)
            denied ?: handle(call, user!!)
        }
    // Other areas' routes find a call's signed-in user through this.
    state["auth.caller"] = ::caller

    /** Checks and uses up the code sent to [email] for [purpose]; null when it is good. */
    fun useCode(email: String, purpose: String, code: String?): MockResponse? {
        val c = codes["$purpose:$email"]
        if (c == null || c.code != code) return StubBackend.json(400, StubBackend.error("CODE_INVALID", "wrong code"))
        if (c.expiresAt <= System.currentTimeMillis()) return StubBackend.json(400, StubBackend.error("CODE_EXPIRED", "code expired"))
        codes.remove("$purpose:$email")
        return null
    }

    route("POST", "/translate/v1/auth/code") { call ->
        val body = body(call)
        val email = StubBackend.str(body, "email")?.lowercase()
        val purpose = StubBackend.str(body, "purpose")
        if (email == null || !email.contains('@') || purpose !in setOf("register", "reset")) {
            return@route StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "email and purpose required"))
        }
        // The same answer whether or not the address has an account.
        val known = users.containsKey(email)
        if (purpose == "register" && known) {
            println("[stub mail] to $email: this address already has an account; sign in instead")
        } else if (purpose == "reset" && !known) {
            println("[stub mail] to $email: no account here, nothing to reset")
        } else {
            val code = "%06d".format(Random.nextInt(1_000_000))
            codes["$purpose:$email"] = Code(code, System.currentTimeMillis() + 10 * 60_000L)
            state["auth.code.$email"] = code
            println("[stub mail] to $email: your $purpose code is $code")
        }
        StubBackend.json(200, buildJsonObject { put("sent", true) })
    }

    route("POST", "/translate/v1/auth/register") { call ->
        val body = body(call)
        val email = StubBackend.str(body, "email")?.lowercase().orEmpty()
        val password = StubBackend.str(body, "password").orEmpty()
        // An existing address (it was mailed no code) gets 200 without tokens.
        if (users.containsKey(email)) return@route StubBackend.json(200, buildJsonObject { put("accepted", true) })
        useCode(email, "register", StubBackend.str(body, "code"))?.let { return@route it }
        if (password.length < 8) return@route StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "password too short"))
        val user = User("u" + (users.size + 1), email, password, state["auth.freeQuotaMs"] as Long)
        users[email] = user
        issue(user).setResponseCode(201)
    }

    route("POST", "/translate/v1/auth/login") { call ->
        val body = body(call)
        val user = users[StubBackend.str(body, "email")?.lowercase().orEmpty()]
        if (user == null || user.password != StubBackend.str(body, "password")) {
            return@route StubBackend.json(401, StubBackend.error("AUTH_INVALID", "invalid email or password"))
        }
        issue(user)
    }

    route("POST", "/translate/v1/auth/refresh") { call ->
        val token = StubBackend.str(body(call), "refreshToken").orEmpty()
        // Each refresh token works once: the pair is rotated.
        val userId = refresh.remove(token)
            ?: return@route StubBackend.json(401, StubBackend.error("AUTH_INVALID", "refresh token not valid"))
        val user = users.values.firstOrNull { it.id == userId }
            ?: return@route StubBackend.json(401, StubBackend.error("AUTH_INVALID", "account deleted"))
        issue(user)
    }

    route("POST", "/translate/v1/auth/password/reset") { call ->
        val body = body(call)
        val email = StubBackend.str(body, "email")?.lowercase().orEmpty()
        val password = StubBackend.str(body, "newPassword").orEmpty()
        useCode(email, "reset", StubBackend.str(body, "code"))?.let { return@route it }
        if (password.length < 8) return@route StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "password too short"))
        val user = users[email] ?: return@route StubBackend.json(400, StubBackend.error("CODE_INVALID", "wrong code"))
        user.password = password
        revoke(user.id)
        StubBackend.json(200, buildJsonObject { put("reset", true) })
    }

    authed("GET", "/translate/v1/auth/me") { _, user -> StubBackend.json(200, user.json()) }

    authed("PUT", "/translate/v1/auth/me") { call, user ->
        user.defaultContext = StubBackend.str(body(call), "defaultContext")?.takeIf { it.isNotEmpty() }
        StubBackend.json(200, user.json())
    }

    authed("DELETE", "/translate/v1/auth/me") { call, user ->
        if (user.password != StubBackend.str(body(call), "password")) {
            return@authed StubBackend.json(403, StubBackend.error("AUTH_INVALID", "wrong password"))
        }
        users.remove(user.email)
        revoke(user.id)
        StubBackend.json(200, buildJsonObject { put("deleted", true) })
    }

    route("POST", "/translate/v1/auth/logout") { call ->
        val (user, denied) = caller(call)
        if (user != null) revoke(user.id)
        denied ?: StubBackend.json(200, buildJsonObject { put("ok", true) })
    }

    authed("POST", "/translate/v1/consent") { call, user ->
        val body = body(call)
        val purpose = StubBackend.str(body, "purpose")
        val version = StubBackend.str(body, "version")
        val granted = (body?.get("granted") as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
        if (purpose == null || version == null || granted == null) {
            return@authed StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "purpose, version and granted required"))
        }
        val at = System.currentTimeMillis()
        user.consent[purpose] = "$version:$granted"
        StubBackend.json(200, buildJsonObject {
            put("purpose", purpose)
            put("version", version)
            put("granted", granted)
            put("updatedAtMs", at)
        })
    }

    authed("GET", "/translate/v1/client/id") { _, user ->
        StubBackend.json(200, buildJsonObject { put("installationId", "inst-" + user.id) })
    }

    for (kind in listOf("log", "crash")) authed("POST", "/translate/v1/client/$kind") { call, user ->
        if (body(call)?.get("installationId") == null) {
            return@authed StubBackend.json(400, StubBackend.error("BAD_MESSAGE", "installationId required"))
        }
        @Suppress("UNCHECKED_CAST")
        (state["auth.uploads"] as MutableList<String>) += "$kind ${user.id} ${call.body}"
        StubBackend.json(200, buildJsonObject { put("ok", true) })
    }
}

/** A registered account as the stub keeps it. */
class User(val id: String, val email: String, var password: String, var remainingMs: Long) {
    var defaultContext: String? = null
    var membership: String? = null
    var membershipUntil: String? = null
    var tier = "free"
    val consent = ConcurrentHashMap<String, String>()

    /** The quota resets on the first day of next month (UTC). */
    fun json(): JsonObject = buildJsonObject {
        put("userId", id)
        put("email", email)
        put("emailVerified", true)
        put("defaultContext", defaultContext)
        put("membership", membership)
        put("membershipUntil", membershipUntil)
        putJsonObject("quota") {
            put("remainingMs", remainingMs)
            put("tier", tier)
            put("nextResetAt", LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1).atStartOfDay().toInstant(ZoneOffset.UTC).toString())
        }
    }
}

private class Code(val code: String, val expiresAt: Long)

private class Token(val userId: String, val expiresAt: Long)

private fun body(call: StubBackend.Call): JsonObject? = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()
