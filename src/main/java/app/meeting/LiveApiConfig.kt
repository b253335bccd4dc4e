package app.meeting

/** LiveApi 的连接配置。 */
internal class LiveApiConfig(
    /** 网关根地址。 */
    val baseUrl: String,
    /** 取当前 access token；null 表示未登录。 */
    val tokenProvider: AuthTokenProvider,
    val http: HttpClient,
) {
    /**
     * Empty, but lets extension members be declared on LiveApiConfig.Companion.
     */
    companion object
}
