package app.meeting

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

class PayApiClient(
    val baseUrl: String,
    val tokenProvider: AuthTokenProvider,
    val http: OkHttpClient,
) {
    /**
     * Written by the request functions and read from other threads, hence volatile.
     */
    @Volatile
    var groupErrorCode: String? = null

    @Volatile
    var inviteErrorCode: String? = null

    @Volatile
    var refundErrorCode: String? = null

    @Volatile
    var invoiceErrorCode: String? = null

    companion object {
        /**
         * Exposed as a static field to Java callers.
         */
        @JvmField
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
