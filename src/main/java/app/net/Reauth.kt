package app.net

typealias HttpClient = okhttp3.OkHttpClient

/**
 * When [first] failed with HTTP 401, refreshes the session and runs [block] again; a second 401
 * signs out. Any other result is returned as it is.
 */
suspend fun <T> retryAfterReauth(
    first: Result<T>,
    refresh: suspend () -> Any?,
    block: suspend () -> Result<T>,
    signOut: suspend () -> Any?,
): Result<T> {
    if (!first.isUnauthorized()) return first
    refresh()
    val again = block()
    if (again.isUnauthorized()) signOut()
    return again
}

private fun Result<*>.isUnauthorized() = exceptionOrNull()?.message == "HTTP 401"
