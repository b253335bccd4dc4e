/*
 * Signed-out session state: never premium or signed in, and every feature query returns the
 * caller's default.
 */
package app.auth

import app.result.AuthError

/**
 * 未登录。
 * @param error 退出登录的原因；`null` 表示主动登出 / 没有错误信息
 */
data class LoggedOut(val error: AuthError?) : SessionState {
    override val isPremium: Boolean get() = false
    override val isSignedIn: Boolean get() = false
    override fun getFeature(key: String, default: Boolean): Boolean = default
}
