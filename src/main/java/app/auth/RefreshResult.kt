package app.auth

/** 用 refresh token 换新凭据的结果。 */
sealed class RefreshResult {
    /** 拿到新凭据（或排队期间别人刚换好的那对）。 */
    data class Renewed(val tokens: AuthSuccess) : RefreshResult()

    /** 服务端拒了（AUTH_*）：凭据已清空，要重新登录。 */
    data class Rejected(val error: AuthError) : RefreshResult()

    /** 没换成，但不是凭据被拒（网络等）：凭据保留，稍后再试。 */
    data class Failed(val error: AuthError) : RefreshResult()
}
