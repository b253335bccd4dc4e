package app.auth

/** 账号会话状态：[LoggedIn] 或 [LoggedOut]。 */
sealed interface SessionState {
    val isPremium: Boolean

    val isSignedIn: Boolean

    fun getFeature(key: String, default: Boolean): Boolean

    /** Java callers' name for [isSignedIn]. */
    val isValid: Boolean get() = isSignedIn
}
