package app.auth

import app.api.AccountInfo

/**
 * 已登录：[SessionState] 的实现。
 *
 * - [email]：登录用的邮箱，可能为空。
 * - [account]：账号资料；可能为空（还没拉到）。
 */
data class LoggedIn(
    val email: String?,
    val account: AccountInfo?,
) : SessionState {

    /**
     * A null account (not yet loaded) yields false here and in isRestricted; only an explicit true
     * counts.
     */
    override val isPremium: Boolean get() = account?.premium == true

    override val isSignedIn: Boolean get() = true

    val isRestricted: Boolean get() = account?.enterprise == true

    /** 按功能标志放行：标志里这个 key 为真则放行；未知 key 取 [default]。 */
    override fun getFeature(key: String, default: Boolean): Boolean = getFlags()[key] ?: default

    /** 账号给的功能门控标志。`?:` 兜 null，避免下游到处判 null。 */
    fun getFlags(): Map<String, Boolean> = account?.features ?: emptyMap()
}
