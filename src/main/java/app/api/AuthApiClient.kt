/*
 * Implements the app's REST calls for sign-in, account, consent, feedback, session history and
 * client reports, all over one shared OkHttp client. Each public operation builds a JSON or raw
 * body and hands it to request. request resolves the URL, adds a Bearer header when the call is
 * authenticated, and suspends until the enqueued call finishes. mapResponse then keeps 2xx bodies
 * and turns any other status into a Failure carrying an error code. Finally, each operation's map
 * turns the body into a domain value using the lenient field readers in the companion.
 * Authenticated calls only read the token store at send time; with no usable token they go out
 * without an Authorization header.
 */
package app.api

import auth.AccessTokenProvider
import core.AuthError
import core.AuthResult
import core.Failure
import core.Logger
import core.Success
import core.errorResult
import dns.EndpointDns
import http.ResponseCallback
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import protocol.ConsentPurposes
import protocol.ErrorCodes
import session.TokenStore

/**
 * [AuthRepository] 等接口的 REST 实现。
 *
 * 失败翻译：HTTP 非 2xx → 解析响应体里的 `{code, message}`（或嵌在 `error` 里）得到 [AuthError]；
 * 服务端未给出已知 code 时按状态码推断。日志只记操作名与状态码，不记密码、验证码、token 等请求内容。
 */
class AuthApiClient(
    private val baseUrl: String,
    tokenStore: TokenStore,
    private val logger: Logger,
) : AuthRepository, FeedbackRepository, ClientReporter, ConsentRepository, SessionHistoryRepository {

    /** 解析当前 Bearer（无会话返 null）。 */
    private val tokenProvider: AccessTokenProvider = tokenStore

    /** 共用 client：按 baseUrl 得到的 [ServerEndpoint] 同时用于 DNS 解析与拦截器。 */
    private val httpClient: OkHttpClient = run {
        // ServerEndpoint is created once from baseUrl, so DNS lookup and the interceptor always
        // agree on the same endpoint for every call this client makes.
        val endpoint = ServerEndpoint.create(baseUrl)
        // Connect attempts give up after 15 seconds and reads after 30; there is no write or
        // overall call timeout here, so a large upload is bounded only by these.
        OkHttpClient.Builder()
            .dns(EndpointDns(endpoint))
            .addInterceptor(EndpointInterceptor(endpoint))
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build()
    }

    /* ------------------------------- 无认证 auth ------------------------------- */

    override suspend fun login(email: String, password: String): AuthResult<AuthTicket> =
        mapResponse(
            postUnauthenticated(
                path = "/v1/auth/login",
                body = buildJsonBody("email" to email, "password" to password),
                label = "登录",
            ),
            "登录",
        ).map { body -> parseTokens(body, "登录") }

    /**
     * The refresh token travels in the JSON body over an unauthenticated POST, so an expired
     * access token never blocks the refresh; the response must satisfy parseTokens just like
     * login.
     */
    override suspend fun refreshLogin(refreshToken: String): AuthResult<AuthTicket> =
        mapResponse(
            postUnauthenticated(
                path = "/v1/auth/refresh",
                body = buildJsonBody("refreshToken" to refreshToken),
                label = "刷新登录状态",
            ),
            "刷新登录状态",
        ).map { body -> parseTokens(body, "刷新登录状态") }

    /**
     * Success is reduced to Unit, so only the 2xx check in mapResponse decides the outcome and the
     * response body is ignored.
     */
    override suspend fun sendVerificationCode(email: String, purpose: String): AuthResult<Unit> =
        mapResponse(
            postUnauthenticated(
                path = "/v1/auth/code",
                body = buildJsonBody("email" to email, "purpose" to purpose),
                label = "发送验证码",
            ),
            "发送验证码",
        ).map { }

    /**
     * The email, code and new password go in one unauthenticated body, so no Bearer header is
     * added even if a session exists.
     */
    override suspend fun resetPassword(email: String, code: String, newPassword: String): AuthResult<Unit> =
        mapResponse(
            postUnauthenticated(
                path = "/v1/auth/password/reset",
                body = buildJsonBody(
                    "email" to email,
                    "code" to code,
                    "newPassword" to newPassword,
                ),
                label = "重置密码",
            ),
            "重置密码",
        ).map { }

    /* ------------------------------- 有认证 account + defaultContext ------------------------------- */

    override suspend fun getAccount(): AuthResult<AccountInfo> =
        getJson("/v1/auth/me", label = "读取账号与额度").map { body -> parseAccount(body) }

    /**
     * A null value is sent as an empty string rather than omitted, and the PUT's response is
     * parsed as a full account, so the caller gets the refreshed account in one round trip.
     */
    override suspend fun saveDefaultContext(value: String?): AuthResult<AccountInfo> =
        mapResponse(
            request(
                path = "/v1/auth/me",
                method = "PUT",
                body = TextBody(buildJsonBody("defaultContext" to (value ?: ""))),
                label = "保存默认上下文",
                authenticated = true,
            ),
            "保存默认上下文",
        ).map { body -> parseAccount(body) }

    /* ------------------------------- 会话列表 server 端删除 ------------------------------- */

    override suspend fun deleteSession(sessionId: String): AuthResult<Unit> =
        mapResponse(
            request(
                path = "/v1/live/sessions/$sessionId",
                method = "DELETE",
                body = null,
                label = "删除会话历史",
                authenticated = true,
            ),
            "删除会话历史",
        ).map { /* 不读 body；mapResponse 已做 2xx 校验 */ }

    /* ------------------------------- 注销 + 退出 ------------------------------- */

    override suspend fun deleteAccount(password: String): AuthResult<Unit> =
        mapResponse(
            request(
                path = "/v1/auth/me",
                method = "DELETE",
                body = TextBody(buildJsonBody("password" to password)),
                label = "注销账号",
                authenticated = true,
            ),
            "注销账号",
        ).map { /* 业务不读 body；端侧只关心 2xx */ }

    /**
     * An authenticated POST whose body is buildJsonBody() with no pairs, which yields "{}".
     */
    override suspend fun logout(): AuthResult<Unit> =
        postJson(
            path = "/v1/auth/logout",
            body = buildJsonBody(),
            label = "退出登录",
        ).map { }

    /* ------------------------------- 同意状态 ------------------------------- */

    override suspend fun saveConsent(purpose: String, version: String, granted: Boolean): AuthResult<ConsentState> {
        // The purpose is checked against ConsentPurposes.all before any network call, so an
        // unknown purpose fails locally with BAD_REQUEST and nothing is sent.
        if (purpose !in ConsentPurposes.all) {
            return errorResult("BAD_REQUEST", "未知的同意 purpose：$purpose")
        }
        // granted is written as a JSON boolean, not a string; purpose and version are strings.
        val payload = buildJsonObject {
            put("purpose", JsonPrimitive(purpose))
            put("version", JsonPrimitive(version))
            put("granted", JsonPrimitive(granted))
        }
        // A transport or HTTP failure from postJson is returned as it is; only a 2xx body reaches
        // the shape check below.
        return when (val result = postJson("/v1/consent", payload.toString(), "保存同意状态")) {
            is Failure -> result
            is Success -> {
                // The server must echo purpose, version and granted. If any of them is missing, or
                // granted is not exactly "true" or "false", state becomes null and the call fails
                // with BAD_RESPONSE.
                val obj = parseJsonObject(result.value)
                val state = obj?.let { json ->
                    val savedPurpose = stringField("purpose", json) ?: return@let null
                    val savedVersion = stringField("version", json) ?: return@let null
                    val savedGranted = (json["granted"] as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
                        ?: return@let null
                    // updatedAtMs is optional and passed through as longField returns it.
                    ConsentState(savedPurpose, savedVersion, savedGranted, longField("updatedAtMs", json))
                }
                if (state != null) Success(state) else errorResult("BAD_RESPONSE", "同意状态响应形状不对")
            }
        }
    }

    /* ------------------------------- 问题反馈 ------------------------------- */

    override suspend fun uploadFeedbackImage(bytes: ByteArray, contentType: String): AuthResult<String?> {
        // 只发 image/png 与 image/jpeg；其他类型一律按 image/jpeg 发送。
        val safeType = if (contentType == "image/png" || contentType == "image/jpeg") contentType else "image/jpeg"
        // The image goes as a raw body with the narrowed content type. The result is the "imageId"
        // string, or null when the body is not an object or lacks that field, so a 2xx without an
        // id still counts as success.
        return mapResponse(
            request(
                path = "/v1/feedback/image",
                method = "POST",
                body = RawBody(safeType, bytes),
                label = "上传反馈截图",
                authenticated = true,
            ),
            "上传反馈截图",
        ).map { body -> stringField("imageId", parseJsonObject(body)) }
    }

    override suspend fun submitFeedback(request: SubmitRequest): AuthResult<String?> {
        // Optional fields are added only when present. An empty images list omits the key entirely
        // rather than sending [].
        val payload = buildJsonObject {
            put("category", JsonPrimitive(request.category))
            put("body", JsonPrimitive(request.body))
            if (request.images.isNotEmpty()) {
                put("images", buildJsonArray { for (image in request.images) add(JsonPrimitive(image)) })
            }
            // null/blank 不发；非空才附。
            request.installationId?.takeIf { it.isNotBlank() }?.let { put("installationId", JsonPrimitive(it)) }
            // platform and appVersion are fixed literals here, unlike reportClientLog, which takes
            // appVersion from the batch.
            put("platform", JsonPrimitive("android"))
            put("appVersion", JsonPrimitive("0.5.0"))
            request.osVersion?.let { put("osVersion", JsonPrimitive(it)) }
            // attachDiagnostics is sent only when it is non-null, so the server sees three states:
            // true, false or absent.
            request.attachDiagnostics?.let { put("attachDiagnostics", JsonPrimitive(it)) }
        }
        // Success yields "feedbackId" when the response has it, otherwise null.
        return postJson(
            path = "/v1/feedback",
            body = payload.toString(),
            label = "提交反馈",
        ).map { body -> stringField("feedbackId", parseJsonObject(body)) }
    }

    override suspend fun listFeedback(limit: Int?): AuthResult<List<FeedbackItem>> {
        // With limit 20 the path becomes "/v1/feedback/mine?limit=20". With null the list is
        // empty, the joined query is "", and the bare path is used.
        val query = buildList { limit?.let { add("limit=$it") } }.joinToString("&")
        val path = if (query.isEmpty()) "/v1/feedback/mine" else "/v1/feedback/mine?$query"
        // A body without an "items" array yields an empty list rather than a failure.
        return getJson(path, label = "读取我提过的反馈").map { body ->
            val arr = parseJsonObject(body)?.get("items") as? JsonArray ?: return@map emptyList()
            arr.mapNotNull { e ->
                val obj = e as? JsonObject ?: return@mapNotNull null
                // Entries missing feedbackId or category, or not JSON objects, are dropped
                // silently. The other fields fall back: status to "new", body and createdAt to "",
                // images to an empty list.
                val feedbackId = stringField("feedbackId", obj) ?: return@mapNotNull null
                val category = stringField("category", obj) ?: return@mapNotNull null
                FeedbackItem(
                    feedbackId = feedbackId,
                    category = category,
                    status = stringField("status", obj) ?: "new",
                    body = stringField("body", obj).orEmpty(),
                    images = (obj["images"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty(),
                    createdAtIso = stringField("createdAt", obj).orEmpty(),
                )
            }
        }
    }

    /* ------------------------------- 客户端标识 + 日志 / 崩溃上报 ------------------------------- */

    override suspend fun getInstallationId(): AuthResult<String?> =
        getJson("/v1/client/id", label = "读取安装标识").map { body ->
            stringField("installationId", parseJsonObject(body))
        }

    /**
     * Each batch becomes one JSON object with a nested entries array; platform is fixed to
     * "android", while installationId and appVersion come from the batch.
     */
    override suspend fun reportClientLog(batch: ClientLogBatch): AuthResult<Unit> {
        val payload = buildJsonObject {
            put("installationId", JsonPrimitive(batch.installationId))
            put("platform", JsonPrimitive("android"))
            put("appVersion", JsonPrimitive(batch.appVersion))
            batch.osVersion?.let { put("osVersion", JsonPrimitive(it)) }
            put("entries", buildJsonArray {
                for (entry in batch.entries) {
                    add(buildJsonObject {
                        put("level", JsonPrimitive(entry.level))
                        put("event", JsonPrimitive(entry.event))
                        // detail is omitted when null; atMs is always sent as a number.
                        entry.detail?.let { put("detail", JsonPrimitive(it)) }
                        put("atMs", JsonPrimitive(entry.atMs))
                    })
                }
            })
        }
        // The response body is discarded; only the 2xx check in mapResponse matters.
        return postJson(
            path = "/v1/client/log",
            body = payload.toString(),
            label = "上报客户端日志",
        ).map { /* mapResponse 已做 2xx 校验 */ }
    }

    /**
     * Unlike reportClientLog, platform comes from the report itself, and stack and recentLog are
     * added only when present and non-empty.
     */
    override suspend fun reportCrash(report: CrashReport): AuthResult<Unit> {
        val payload = buildJsonObject {
            put("installationId", JsonPrimitive(report.installationId))
            put("platform", JsonPrimitive(report.platform))
            put("appVersion", JsonPrimitive(report.appVersion))
            report.osVersion?.let { put("osVersion", JsonPrimitive(it)) }
            put("kind", JsonPrimitive(report.kind))
            put("message", JsonPrimitive(report.message))
            report.stack?.let { put("stack", JsonPrimitive(it)) }
            if (report.recentLog.isNotEmpty()) {
                put("recentLog", buildJsonArray { for (line in report.recentLog) add(JsonPrimitive(line)) })
            }
        }
        // Same handling as log upload: Unit on any 2xx.
        return postJson(
            path = "/v1/client/crash",
            body = payload.toString(),
            label = "上报崩溃",
        ).map { }
    }

    /* ------------------------------- 请求编排 ------------------------------- */

    private suspend fun getJson(path: String, label: String): AuthResult<String> =
        mapResponse(request(path, "GET", null, label, authenticated = true), label)

    /** A signed-in GET for the other areas (the live language table). */
    suspend fun fetch(path: String, label: String): AuthResult<String> = getJson(path, label)

    /**
     * A null body becomes a bodiless POST. A non-null string is sent as JSON, without checking
     * that it is valid JSON.
     */
    private suspend fun postJson(path: String, body: String?, label: String): AuthResult<String> =
        mapResponse(
            request(path, "POST", body?.let { TextBody(it) }, label, authenticated = true),
            label,
        )

    /** 不带 Bearer 的 POST；连不上时记一条警告，原样返回未翻译的结果。 */
    internal suspend fun postUnauthenticated(path: String, body: String?, label: String): AuthResult<HttpResponse> {
        // Returns the raw HttpResponse without mapResponse, so callers must translate it
        // themselves. Only failures reported by request are logged here; HTTP error statuses are
        // not.
        val result = request(path, "POST", body?.let { TextBody(it) }, label, authenticated = false)
        if (result is Failure) {
            logger.warn("RestClient", "$label 连不上：${result.error.describe()}")
        }
        return result
    }

    /**
     * The single path every call takes to the network. method, body and the authenticated flag
     * fully decide the request shape; label is passed through to the response callback.
     */
    private suspend fun request(
        path: String,
        method: String,
        body: RequestPayload?,
        label: String,
        authenticated: Boolean,
    ): AuthResult<HttpResponse> {
        // 绝对地址原样使用，否则拼到 baseUrl 后。
        val url = path.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: (baseUrl.trimEnd('/') + if (!path.startsWith("/")) "/$path" else path)
        // Trailing slashes are trimmed from baseUrl and a slash is prefixed when path lacks one. A
        // base ending "/api/" with path "v1/x" or "/v1/x" therefore both give ".../api/v1/x".
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Accept", "application/json")
        if (authenticated) {
            // 取 token 失败按无 token 处理。
            val token = runCatching { tokenProvider.accessToken() }.getOrNull()
            // A null or blank token leaves the request without an Authorization header instead of
            // sending "Bearer " with nothing after it.
            if (token != null && !token.isBlank()) {
                builder.header("Authorization", "Bearer $token")
            }
        }
        // Each body kind sets its own Content-Type header. TextBody always uses the UTF-8 JSON
        // media type, while RawBody parses its own contentType string into a MediaType.
        when (body) {
            null -> builder.method(method, null)
            is TextBody -> {
                builder.header("Content-Type", APPLICATION_JSON)
                builder.method(method, body.json.toRequestBody(JSON_MEDIA_TYPE))
            }
            is RawBody -> {
                builder.header("Content-Type", body.contentType)
                builder.method(method, body.bytes.toRequestBody(body.contentType.toMediaType(), 0, body.bytes.size))
            }
        }
        // The call is enqueued on OkHttp's dispatcher rather than executed on the caller's thread.
        // Resuming the continuation is left to ResponseCallback, which receives it along with the
        // label.
        val call = httpClient.newCall(builder.build())
        return suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(ResponseCallback(this, label, cont))
        }
    }

    /* ------------------------------- 统一响应解析 ------------------------------- */

    private fun mapResponse(result: AuthResult<HttpResponse>, label: String): AuthResult<String> =
        when (result) {
            is Failure -> result
            is Success -> {
                val response = result.value
                val status = response.status
                val body = response.body
                // Only 200–299 counts as success; a 3xx that reaches here falls to the else branch
                // and, with no known code, becomes INTERNAL.
                if (status in 200..299) {
                    Success(body)
                } else {
                    // The error body may be the object itself or wrap it under "error". In the
                    // wrapped case the nested object is used for both code and message.
                    var obj = parseJsonObject(body)
                    val nested = obj?.get("error") as? JsonObject
                    if (nested != null) obj = nested
                    // 服务端给出的 code 只认已知值，否则按状态码推断。
                    val code = stringField("code", obj)?.takeIf { it in ErrorCodes.known } ?: when (status) {
                        400 -> "BAD_MESSAGE"
                        401 -> "AUTH_EXPIRED"
                        402 -> "QUOTA_EXCEEDED"
                        403 -> "EMAIL_NOT_VERIFIED"
                        404 -> "SESSION_NOT_FOUND"
                        409 -> "EMAIL_TAKEN"
                        413 -> "AUDIO_TOO_LARGE"
                        415 -> "AUDIO_FORMAT_UNSUPPORTED"
                        422 -> "LANGUAGE_UNSUPPORTED"
                        426 -> "PROTOCOL_VERSION_UNSUPPORTED"
                        429 -> "RATE_LIMITED"
                        503 -> "ENGINE_UNAVAILABLE"
                        504 -> "UPSTREAM_TIMEOUT"
                        else -> "INTERNAL"
                    }
                    // Only 5xx statuses are logged, using the label and status alone, not the
                    // body.
                    if (status >= 500) {
                        logger.w("RestClient", "$label 失败：HTTP $status", null)
                    }
                    // The third argument is true only for status 500 or above. details keeps just
                    // the first 200 characters of the body, so a 503 yields ENGINE_UNAVAILABLE
                    // with that flag set.
                    Failure(
                        AuthError(
                            code,
                            stringField("message", obj),
                            status >= 500,
                            details = "$label HTTP $status：${body.take(200)}",
                        ),
                    )
                }
            }
        }

    /* ------------------------------- DTO 解析（容错字段缺失） ------------------------------- */

    companion object {
        /**
         * Both the header value and the request body's media type derive from this one string, so
         * they cannot drift apart.
         */
        private const val APPLICATION_JSON = "application/json; charset=utf-8"

        private val JSON_MEDIA_TYPE: MediaType = APPLICATION_JSON.toMediaType()

        /** 把键值对编码成 JSON 对象字符串；键与值都经 [JsonPrimitive] 转义。 */
        fun buildJsonBody(vararg pairs: Pair<String, String>): String =
            pairs.joinToString(prefix = "{", postfix = "}") { (key, value) ->
                "${JsonPrimitive(key)}:${JsonPrimitive(value)}"
            }

        /**
         * Parsing never fails. Each field is read from the top-level object first and, for
         * quota-related fields, then from the "quota" object, with alternative key names tried in
         * order. A body that is not JSON yields an AccountInfo with the nullable fields null and
         * the flags false.
         */
        fun parseAccount(body: String): AccountInfo {
            val obj = parseJsonObject(body)
            val quota = obj?.get("quota") as? JsonObject
            // emailVerified accepts only exact boolean content from "emailVerified" or else
            // "verified"; otherwise it stays null rather than defaulting.
            return AccountInfo(
                userId = stringField("userId", obj) ?: stringField("id", obj),
                email = stringField("email", obj),
                emailVerified = (obj?.get("emailVerified") as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
                    ?: (obj?.get("verified") as? JsonPrimitive)?.content?.toBooleanStrictOrNull(),
                remainingMs = longField("remainingMs", obj) ?: longField("remainingMs", quota),
                purchaseUrl = stringField("purchaseUrl", obj) ?: stringField("purchaseUrl", quota),
                nextResetAt = stringField("nextResetAt", obj) ?: stringField("nextResetAt", quota),
                tier = stringField("tier", obj) ?: stringField("tier", quota),
                defaultContext = stringField("defaultContext", obj),
                membership = stringField("membership", obj) ?: stringField("vip", obj),
                membershipUntil = stringField("membershipUntil", obj)
                    ?: stringField("vipUntil", obj)
                    ?: stringField("membershipExpiresAt", obj),
                // 无字段时按 false。
                tester = (obj?.get("tester") as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
                    ?: (obj?.get("isTester") as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false,
                enterprise = (obj?.get("enterprise") as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false,
                features = (obj?.get("features") as? JsonObject)
                    ?.mapValues { (it.value as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false }
                    .orEmpty(),
            )
        }

        /**
         * Unlike parseAccount this is strict: a non-object body, or a missing accessToken or
         * refreshToken, throws IllegalStateException carrying the label. Only tokenType has a
         * default.
         */
        fun parseTokens(body: String, label: String): AuthTicket {
            val obj = parseJsonObject(body)
                ?: throw IllegalStateException("$label 响应不是 JSON 对象")
            val access = stringField("accessToken", obj)
                ?: throw IllegalStateException("$label 响应缺 accessToken")
            val refresh = stringField("refreshToken", obj)
                ?: throw IllegalStateException("$label 响应缺 refreshToken")
            // The token type falls back to "Bearer", matching the header scheme that request
            // sends.
            return AuthTicket(access, refresh, stringField("tokenType", obj) ?: "Bearer")
        }
    }
}
