package app.api

import okhttp3.Interceptor
import okhttp3.Response

/** Interceptor of the live connection's requests; the addressing itself is [BaseUrl]'s resolver. */
class ConnectionListener(private val base: BaseUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
