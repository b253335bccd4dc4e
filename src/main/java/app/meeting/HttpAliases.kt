package app.meeting

// The names the REST calls use for OkHttp's request builder and call.
typealias HttpRequestBuilder = okhttp3.Request.Builder
typealias HttpCall = okhttp3.internal.connection.RealCall
