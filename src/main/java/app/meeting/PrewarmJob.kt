/*
 * Runs prewarm with the given level in a context built from the analytics API's base URL.
 */
package app.meeting

import app.data.ResponseSource
import app.data.prewarm
import kotlinx.coroutines.withContext

class PrewarmJob(val host: AppContainer, val level: Float) {
    suspend fun run() {
        val api = host.getAnalyticsHolder().api
        withContext(ResponseSource.fromBaseUrl(api.baseUrl)) { prewarm(level) }
    }
}
