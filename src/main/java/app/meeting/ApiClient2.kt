/*
 * Holds a base URL, token provider and OkHttp client, and runs an ApiClient2Call built from this
 * client on the IO dispatcher.
 */
package app.meeting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * API 客户端 2
 */
class ApiClient2(
    val baseUrl: String,
    val authHandler: AuthTokenProvider,
    val http: OkHttpClient
) {
    /**
     * 在 IO 调度器上执行请求
     */
    suspend fun fetch(): Result<Any?> {
        return withContext(Dispatchers.IO, ApiClient2Call(this))
    }
}
