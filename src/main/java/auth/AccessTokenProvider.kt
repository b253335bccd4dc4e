package auth

/** 请求要带的 Bearer 从这里取；没有会话时返回 null。 */
fun interface AccessTokenProvider {
    fun accessToken(): String?
}
