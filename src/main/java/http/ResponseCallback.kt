/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine by turning each outcome into an
 * AuthResult. Any HTTP status counts as success here, so status handling is left to the caller.
 */
package http

import app.api.AuthApiClient
import app.api.HttpResponse
import core.AuthError
import core.AuthResult
import core.Failure
import core.Success
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * [client] 发出的一次请求的回调：收到响应（任何状态码）时交回状态码与 body，连不上时交回
 * LOCAL_NETWORK_UNREACHABLE（可重试）。
 */
class ResponseCallback(
    private val client: AuthApiClient,
    private val label: String,
    private val cont: CancellableContinuation<AuthResult<HttpResponse>>,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // A failure while reading the body is reported like a connection failure; use closes the
        // response either way.
        val result = runCatching { response.use { HttpResponse(it.code, it.body?.string().orEmpty()) } }
        resume(result.fold({ Success(it) }, { failure(it) }))
    }

    override fun onFailure(call: Call, e: IOException) = resume(failure(e))

    /**
     * The error is marked retryable and keeps the cause. label starts the message shown to the
     * user.
     */
    private fun failure(e: Throwable) =
        Failure(AuthError("LOCAL_NETWORK_UNREACHABLE", "$label 失败：连不上服务器", true, e))

    private fun resume(result: AuthResult<HttpResponse>) {
        // A cancelled call also reports a failure; the caller has gone by then.
        if (cont.isActive) cont.resume(result)
    }
}
