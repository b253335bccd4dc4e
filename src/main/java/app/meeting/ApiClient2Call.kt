package app.meeting

import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/** ApiClient2's request: a GET of its base URL with the bearer token, the body as text. */
internal class ApiClient2Call(private val client: ApiClient2) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        val request = Request.Builder().url(client.baseUrl)
        client.authHandler()?.let { request.header("Authorization", "Bearer $it") }
        client.http.newCall(request.build()).execute().use {
            if (!it.isSuccessful) throw ApiException(it.code, "HTTP ${it.code}")
            it.body?.string()
        }
    }
}
