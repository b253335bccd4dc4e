package app.meeting

/** 连接配置：网关根地址、取 token 的函数和 HTTP 客户端。 */
internal class GroupApiConfig(
    val baseUrl: String,
    val tokenProvider: AuthTokenProvider,
    val http: HttpClient,
)
