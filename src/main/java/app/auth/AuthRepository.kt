package app.auth

import android.util.Log
import app.api.AuthApiClient
import app.api.AuthTokenPair
import app.api.JsonUtils
import app.common.Logger
import app.common.validateEmail
import app.result.AuthError
import app.common.AppResult as AuthResult
import kotlinx.coroutines.sync.withLock

/**
 * 把 [AuthApiClient] 的 HTTP 接口包成业务语义的操作：邮箱登录、注册、
 * 自动续命（[refreshAccessToken]）、登出。本类自己落地凭据到 [tokens]，调用方
 * 只管按结果渲染提示就行。
 *
 * 失败都打成值返回（[AuthError]），UI 只管按这些值渲染。
 */
class AuthRepository(
    val api: AuthApiClient,
    private val tokens: TokenStore,   // 凭据仓库：本仓库成功拿到凭据后由它落地
    private val logger: Logger,      // 日志
) {

    // 单飞锁：并发刷新时只放行一个请求出门，其余等它刷完直接用新凭据。
    // 服务端会把 refresh token 做轮换，并发刷新撞车会把会话打掉。
    private val refreshMutex = kotlinx.coroutines.sync.Mutex()

    /** 邮箱先在客户端拦一道，再交给服务端；成功后把拿到的凭据落地。 */
    suspend fun requestEmailCode(email: String, kind: String): AuthResult<AuthSuccess> {
        val validationError = validateEmail(email)
        if (validationError != null) {
            return AuthResult.Failure(AuthError("EMAIL_INVALID", validationError))
        }
        val clean = email.trim()
        return api.login(clean, kind)
            .map { saveTokens(it) }
    }

    /**
     * 拿旧 refreshToken 去换新 access token（自动续命专用）。
     *
     * 三态返回（上层据此决定转哪种 [SessionState]）：
     * - 拿到新 token：落地新 pair → [RefreshResult.Renewed]
     * - AUTH_* 错误（refresh token 缺失 / 过期 / 被吊销）：清空料 → [RefreshResult.Rejected]，让用户重登
     * - 其他失败（网络抖动等）：不能误判成失效把人踢登出 → [RefreshResult.Failed]，保留现有 token 稍后重试
     */
    suspend fun refreshAccessToken(): RefreshResult {
        // 单飞检查：排队等锁前先记下 stored refresh token。拿到锁后若它已经变了，说明另一个并发请求
        //   已经把轮换后的新 pair 写进 token 仓，这时候再发本次刷新只会撞 401 把会话干掉。
        //   直接用已经刷好的 access 就行。
        val wakeRefreshToken = tokens.read().second
        // Compare with the value read before waiting: a change means another caller already
        // rotated the pair while this one queued.
        return refreshMutex.withLock {
            val currentRefreshToken = tokens.read().second
            // Both values must be non-blank to count as a rotation; a blank access token falls
            // through to a real refresh.
            if (
                !currentRefreshToken.isNullOrBlank() &&
                !wakeRefreshToken.isNullOrBlank() &&
                currentRefreshToken != wakeRefreshToken
            ) {
                logger.warn("AuthRepository", "等待期间别人已经刷过一轮（token 已轮换），这次不再发请求")
                val freshAccess = tokens.read().first
                if (!freshAccess.isNullOrBlank()) {
                    return@withLock RefreshResult.Renewed(
                        AuthSuccess(accessToken = freshAccess, refreshToken = currentRefreshToken),
                    )
                }
            }
            // refreshSession re-reads the stored refresh token, so it uses the rotated one if the
            // shortcut was skipped.
            refreshSession()
        }
    }

    /**
     * Takes no lock itself; only refreshAccessToken serialises calls through refreshMutex.
     */
    suspend fun refreshSession(): RefreshResult {
        val refreshToken = tokens.read().second
        if (refreshToken.isNullOrBlank()) {
            // 本机根本没有 refresh token（从未登录 / 已被清空）-- 没法续命，直接定为失效。
            val blank = AuthError("AUTH_REQUIRED", "本机没有 refresh token，请重新登录")
            tokens.clear()
            return RefreshResult.Rejected(blank)
        }
        val result = api.refreshLogin(refreshToken)
        val pair = result.getOrNull()
        if (pair != null) {
            // 新 pair 落地（refreshToken 已轮换，旧的随即失效）。
            return RefreshResult.Renewed(saveTokens(pair))
        }
        // With neither value nor error, the fallback INTERNAL code has no AUTH_ prefix, so it ends
        // as Failed.
        val error = result.errorOrNull() ?: AuthError("INTERNAL", "刷新失败")
        // Only the AUTH_ prefix clears tokens; e.g. AUTH_REQUIRED → Rejected, INTERNAL → Failed
        // with tokens kept.
        if (!error.code.startsWith("AUTH_")) {
            // 非 AUTH_* = 暂时没续上，不是用户失效。保留现有 token，下轮再试。
            return RefreshResult.Failed(error)
        }
        // AUTH_* = 凭据过期或被吊销，清空料 → 上层 LoggedOut 重登。
        tokens.clear()
        return RefreshResult.Rejected(error)
    }

    /**
     * 注册：用验证码创建账号。客户端早拦一刀校验邮箱和口令，省一次注定被后端拒的请求。
     *
     * - 200：返回 [RegisterResult.AlreadyRegistered]（带修剪后的邮箱）。
     * - 201：响应体顶层带 accessToken / refreshToken，手解 [parseTokens] 后落地。
     * - 其他状态：[RegisterResult.Rejected]，5xx 可重试。
     */
    suspend fun register(
        email: String,
        verifyCode: String,
        password: String,
    ): RegisterResult {
        // 客户端早拦：邮箱格式 / 口令空 / 短。
        val emailReject = validateEmail(email)
        val clientReject = emailReject ?: when {
            // Email errors win over password errors; empty is checked before length, so length 7
            // is rejected and 8 passes.
            password.isEmpty() -> "请先填密码"
            password.length < MIN_PASSWORD_LEN -> "密码至少 $MIN_PASSWORD_LEN 位"
            else -> null
        }
        if (clientReject != null) {
            val rejectCode = if (emailReject != null) "EMAIL_INVALID" else "PASSWORD_INVALID"
            return RegisterResult.Rejected(AuthError(rejectCode, clientReject))
        }

        val payload = AuthApiClient.buildJsonBody(
            "email" to email.trim(),
            "code" to verifyCode.trim(),
            "password" to password,
        )
        // 注册响应要看状态码和原始 body，所以走 raw + 手解。
        val raw = api.postUnauthenticated("/v1/auth/register", payload, "注册")
        val failure = raw.errorOrNull()
        if (failure != null) {
            return RegisterResult.Rejected(failure)
        }
        // errorOrNull was null, so a value is expected here; checkNotNull throws
        // IllegalStateException if not.
        val resp = checkNotNull(raw.getOrNull())
        return when (resp.status) {
            200 -> RegisterResult.AlreadyRegistered(email.trim())
            // runCatching turns parseTokens' IllegalStateException into a Rejected result.
            201 -> runCatching { parseTokens(resp.body) }
                .fold(
                    onSuccess = { pair ->
                        RegisterResult.Registered(saveTokens(pair))
                    },
                    onFailure = { e ->
                        RegisterResult.Rejected(
                            AuthError(
                                "INTERNAL",
                                "注册成功但响应体不合契约：${e.message}",
                            ),
                        )
                    },
                )
            else -> RegisterResult.Rejected(
                AuthError(
                    code = "INTERNAL",
                    message = "注册失败（HTTP ${resp.status}）",
                    retryable = resp.status >= 500,
                    details = resp.body.take(200),
                ),
            )
        }
    }

    /** 发登出请求并清本地凭据；服务端成功时统一回 Success(Unit)，失败原样返回。 */
    suspend fun logOut(): AuthResult<*> {
        val result = api.logout()
        tokens.clear()
        return if (result.isSuccess) AuthResult.Success(Unit) else result
    }

    /**
     * 解析 JSON body，把 accessToken / refreshToken 抽出来打包成 [AuthTokenPair]。
     *
     * 不是 JSON 对象 / 缺字段时直接抛 [IllegalStateException]，由调用方转成失败结果，别偷偷兜底。
     */
    private fun parseTokens(body: String): AuthTokenPair {
        val json = JsonUtils.parseObject(body) ?: error("不是 JSON 对象")
        val access = JsonUtils.stringField("accessToken", json)
            ?: error("缺 accessToken")
        val refresh = JsonUtils.stringField("refreshToken", json)
            ?: error("缺 refreshToken")
        return AuthTokenPair(accessToken = access, refreshToken = refresh, tokenType = "Bearer")
    }

    /**
     * 持久化 access + refresh pair 并返回成功值对象。
     *
     * 凭据落地失败时**不让登录作废**：本次进程内仍然持有这对（只是没落盘，
     * 重启后失效）。但**必须留痕**：写日志并在 [TokenStore] 上挂一条提示。
     */
    private fun saveTokens(
        pair: AuthTokenPair,
    ): AuthSuccess {
        val access = pair.accessToken
        val refresh = pair.refreshToken
        // A write failure is captured, never thrown, so the login still succeeds.
        val persistError = runCatching { tokens.store.write(access, refresh) }.exceptionOrNull()
        if (persistError != null) {
            Log.w(
                "TokenStore",
                "凭据落盘失败（本次运行内仍然有效，重启后需要重新登录）",
                persistError,
            )
        }
        // Assigned on every save: a successful write resets any earlier warning to null.
        tokens.persistWarning.value = persistError?.let {
            "凭据没能存到磁盘上（${it::class.simpleName}）：重启之后需要重新登录一次"
        }
        // Memory is updated even when the disk write failed, keeping the session valid until
        // restart.
        tokens.accessToken.value = access
        tokens.refreshToken.value = refresh
        return AuthSuccess(accessToken = pair.accessToken, refreshToken = refresh)
    }

    private companion object {
        const val MIN_PASSWORD_LEN = 8
    }
}
