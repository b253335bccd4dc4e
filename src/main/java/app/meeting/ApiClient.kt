/*
 * Bundles the base URL, HTTP client, logger, optional snapshot store and clock, with one shared
 * Json that ignores unknown keys, omits nulls and encodes defaults.
 */
package app.meeting

import app.cache.SnapshotStore
import app.core.Clock
import app.core.Logger
import app.net.HttpClient
import kotlinx.serialization.json.Json

class ApiClient(
    val baseUrl: String,
    val http: HttpClient,
    val logger: Logger,
    val store: SnapshotStore?,
    val clock: Clock,
) {
    companion object {
        val JSON: Json =
            Json {
                ignoreUnknownKeys = true
                explicitNulls = false
                encodeDefaults = true
            }
    }
}
