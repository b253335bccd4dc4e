/*
 * AuthSession keeps account state in three observable flows (session snapshot, quota snapshot and
 * an account-checked flag) plus a volatile last-sync timestamp. verifyAccount asks the server for
 * the account. On success, applySession fills the session and quota and writes a quota snapshot to
 * storage. An AUTH_ failure gets one token refresh and one retry, and only a server rejection
 * clears the session. clearSession and clear both wipe the tokens, the state, the timestamp and
 * the stored snapshot, while refresh and logout start background work in the injected scope.
 */
package app.auth

import app.api.AccountInfo
import app.cache.SnapshotStore
import app.core.AuthError
import app.core.Clock
import app.core.Failure
import app.core.Logger
import app.core.StringResult
import app.core.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 账号状态：会话快照与额度快照。
 *
 * - [refresh]：已登录时在后台重新核对账号。
 * - [logout]：先调 [onSignOut]，再在后台登出。
 */
class AuthSession(
    val repo: AuthRepository,
    val tokens: TokenStore,
    private val scope: CoroutineScope,
    val clock: Clock,
    @JvmField val logger: Logger,
    /** 持久化：额度/套餐/续费快照。null 表示不接存储。 */
    private val storage: SnapshotStore? = null,
    /** 登出前调用，用于释放资源。 */
    private val onSignOut: () -> Unit,
) {
    @JvmField
    val sessionState = MutableStateFlow<AccountSnapshot>(LoggedOut(null))
    /**
     * Read-only view over sessionState; writes go through the mutable flow.
     */
    val _session: StateFlow<AccountSnapshot> = sessionState.asStateFlow()

    val quotaState = MutableStateFlow(QuotaSnapshot())
    val _quota: StateFlow<QuotaSnapshot> = quotaState.asStateFlow()

    @JvmField
    val accountChecked = MutableStateFlow(false)
    val _accountChecked: StateFlow<Boolean> = accountChecked.asStateFlow()

    /**
     * Volatile because coroutines write it. Zero means no successful sync since the last sign-out.
     */
    @JvmField
    @Volatile
    var lastSyncTime: Long = 0L

    /**
     * 核对账号。
     *
     * 凭据被拒（AUTH_*）时先刷新一次凭据再核对；只有服务端确实拒绝才清会话回到登录页，
     * 网络等其他失败保持现有登录态。
     */
    internal suspend fun verifyAccount() {
        // A fetched account ends the check at once through applySession; everything below handles
        // a failed fetch.
        val result = repo.api.getAccount()
        val account = result.getOrNull()
        if (account != null) {
            applySession(account)
            return
        }
        // Relies on every result without an account carrying an error; otherwise !! throws.
        val error = result.errorOrNull()!!
        val code = error.code
        // Only codes prefixed AUTH_ count as rejected credentials; any other failure returns here
        // with session and quota unchanged.
        if (!code.startsWith("AUTH_")) {
            logger.info(
                "AuthSession",
                "核对账号失败（$code），保持登录态：${error.summary()}",
            )
            return
        }
        logger.info(
            "AuthSession",
            "核对账号被拒（$code）：先刷一次凭据，不直接登出",
        )
        // Renewed falls through to the single retry below. Failed returns without touching any
        // state. Rejected clears the session.
        when (val refreshResult = repo.refreshAccessToken()) {
            is RefreshResult.Renewed -> Unit
            is RefreshResult.Failed -> {
                // 非 AUTH_* 的刷新失败不是"凭据被拒"，不能当登录过期直接清会话；保持登录态，额度标"不知道"。
                logger.info(
                    "AuthSession",
                    "刷新没能完成（${refreshResult.error.code}，不是凭据被拒）：保持登录态，额度标成不知道",
                )
                return
            }
            is RefreshResult.Rejected -> {
                // 服务端真的拒了（凭据/会话已死）→ 清会话回落登录。
                logger.warn(
                    "AuthSession",
                    "刷新被服务端拒（${refreshResult.error.code}），会话已死，回落登录页",
                    null,
                )
                clearSession(refreshResult.error)
                return
            }
        }
        // Second and last attempt; there is no further refresh or loop.
        val retry = repo.api.getAccount()
        val retryAccount = retry.getOrNull()
        if (retryAccount != null) {
            logger.info(
                "AuthSession",
                "刷新成功，账号已重新核对上（登录态未受影响）",
            )
            applySession(retryAccount)
        } else {
            val retryError = retry.errorOrNull()!!
            val retryCode = retryError.code
            if (retryCode.startsWith("AUTH_")) {
                logger.warn(
                    "AuthSession",
                    "刷新之后核对仍被拒（$retryCode），回落登录页",
                    null,
                )
                // A second AUTH_ rejection after a renewed token is treated as a dead session.
                clearSession(retryError)
            } else {
                logger.info(
                    "AuthSession",
                    "刷新成功但核对仍失败（$retryCode，网络问题），保持登录态",
                )
            }
        }
    }

    /**
     * Stamps the sync time, marks the session signed in, and merges quota. A null account field
     * keeps the previous value, but nextResetAt is taken as-is even when null.
     */
    private fun applySession(account: AccountInfo) {
        lastSyncTime = clock.nowMillis()
        sessionState.value = LoggedIn(account.email, account)
        quotaState.value = quotaState.value.copyKeepingExhaustion(
            remainingMs = account.remainingMs ?: quotaState.value.remainingMs,
            purchaseUrl = account.purchaseUrl ?: quotaState.value.purchaseUrl,
            tier = account.tier ?: quotaState.value.tier,
            nextResetAt = account.nextResetAt,
        )
        // 持久化额度快照：每次核对账号都写盘，按行存放邮箱、剩余额度、购买链接、套餐、耗尽时间、下次重置时间。
        storage?.let { s ->
            val q = quotaState.value
            // Six newline-joined lines in fixed order, with an empty line for each null. For
            // example, no email and a remainingMs of 5000 give a first line that is empty and a
            // second line of 5000.
            val payload = listOf(
                account.email ?: "",
                q.remainingMs?.toString() ?: "",
                q.purchaseUrl ?: "",
                q.tier ?: "",
                q.exhaustedAtMs?.toString() ?: "",
                q.nextResetAt ?: "",
            ).joinToString("\n")
            s.write(
                clock.nowMillis(),
                ACCOUNT_QUOTA_KEY,
                payload,
            )
        }
    }

    /**
     * 保存默认上下文。未登录直接返回 AUTH_REQUIRED 失败。
     */
    suspend fun saveDefaultContext(context: String?): StringResult<Unit> {
        // Checks sign-in before any network call; signed-out callers get AUTH_REQUIRED without
        // touching the server.
        val snapshot = sessionState.value
        if (!snapshot.isSignedIn) {
            return Failure(
                AuthError(code = "AUTH_REQUIRED", message = "登录之后才能保存默认上下文"),
            )
        }

        val result = repo.api.saveDefaultContext(context)
        val account = result.getOrNull()
            ?: return Failure(result.errorOrNull() ?: AuthError(code = "INTERNAL", message = "保存失败"))
        // When the server reply has no email, the email from the current LoggedIn snapshot is
        // kept.
        val email = account.email ?: (snapshot as? LoggedIn)?.email
        sessionState.value = LoggedIn(email, account)
        quotaState.value = quotaState.value.copyKeepingExhaustion(
            remainingMs = account.remainingMs ?: quotaState.value.remainingMs,
            purchaseUrl = account.purchaseUrl ?: quotaState.value.purchaseUrl,
            tier = account.tier ?: quotaState.value.tier,
            nextResetAt = account.nextResetAt,
        )
        // Logs only the character count, never the text; blank or null logs as empty.
        val len = if (context != null && !context.isBlank()) "${context.length} 字" else "空"
        logger.info(
            "AuthSession",
            "默认上下文已保存（$len）",
        )
        return Success(Unit)
    }

    /** 当前账号的默认上下文；未登录或为空白时返回 null。 */
    fun defaultContext(): String? {
        val account = (sessionState.value as? LoggedIn)?.account
        val context = account?.defaultContext
        return if (context != null && !context.isBlank()) context else null
    }

    /**
     * Any code starting with AUTH_ keeps the server message if one exists, or else gets the
     * re-login text; other errors pass through unchanged.
     */
    fun clearSession(error: AuthError) {
        // 凭据类错误统一给出"请重新登录"的提示。
        val surfaced = when {
            error.code == "AUTH_EXPIRED" || error.code.startsWith("AUTH_") -> AuthError(
                code = error.code,
                message = error.message ?: "登录已过期，请重新登录",
            )
            else -> error
        }
        // Tokens are dropped before the state flips, so observers of LoggedOut never see live
        // tokens.
        tokens.clear()
        sessionState.value = LoggedOut(error = surfaced)
        // 一旦回到登出态，旧额度/续费/耗尽状态统一失效，等核对账号接口成功后重新填充。
        quotaState.value = QuotaSnapshot()
        lastSyncTime = 0L
        // 同步清掉持久化额度快照。
        storage?.let { s ->
            runCatching {
                // Deletion failures are swallowed by runCatching, so clearing never throws from
                // storage.
                s.fileFor(ACCOUNT_QUOTA_KEY).delete()
            }
        }
    }

    /**
     * No-op while signed out. The checked flag drops to false before the background
     * SessionInitializer is launched.
     */
    fun refresh() {
        if (!sessionState.value.isSignedIn) return
        accountChecked.value = false
        scope.launch { SessionInitializer(this@AuthSession).start() }
    }

    /** 登出：先调 [onSignOut]，再在后台登出。 */
    fun logout() {
        // onSignOut runs synchronously before the logout coroutine is launched.
        onSignOut.invoke()
        scope.launch { LogoutCoroutine(this@AuthSession).start() }
    }

    /** 只清本机的会话（账号已在服务端注销时用）。 */
    fun clear() {
        // Same reset as clearSession, but with no error in LoggedOut and no server call.
        onSignOut.invoke()
        tokens.clear()
        sessionState.value = LoggedOut(null)
        quotaState.value = QuotaSnapshot()
        lastSyncTime = 0L
        storage?.let { s -> runCatching { s.fileFor(ACCOUNT_QUOTA_KEY).delete() } }
    }

    /** 登录用的邮箱；未登录时 null。 */
    fun getAccountName(): String? = (sessionState.value as? LoggedIn)?.let { it.account?.email ?: it.email }

    // Other callers' names for the same members.
    val state: MutableStateFlow<AccountSnapshot> get() = sessionState
    /**
     * Exposes the mutable flow typed as read-only.
     */
    val authState: StateFlow<AccountSnapshot> get() = sessionState
    val quota: MutableStateFlow<QuotaSnapshot> get() = quotaState
    val tokenStore: TokenStore get() = tokens
    val credentialStore: CredentialStore get() = tokens.store
    val snapshotStore: SnapshotStore? get() = storage
    val log: Logger get() = logger
    /**
     * Reads and writes lastSyncTime directly.
     */
    var lastRefreshAt: Long
        get() = lastSyncTime
        set(value) {
            lastSyncTime = value
        }
    /**
     * Both aliases start the same full account refresh.
     */
    fun refreshProfile() = refresh()
    fun refreshQuota() = refresh()
    fun displayName(): String? = getAccountName()

    companion object {
        // The same key is used to write the snapshot and to locate its file for deletion.
        private const val ACCOUNT_QUOTA_KEY = "account.quota"
    }
}
