/*
 * An OkHttp interceptor that passes every request on unchanged and returns the chain's response.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Response

/** 发往 [endpoint] 的请求经过这里；地址由 baseUrl 决定，请求原样放行。 */
class EndpointInterceptor(private val endpoint: ServerEndpoint) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
