/*
 * Runs a reset request for the given email inside the database context of the host's analytics
 * store.
 */
package app.meeting

import kotlinx.coroutines.withContext

class ResetJob(private val host: SceneRepository, private val email: String) {
    suspend operator fun invoke() {
        val store = host.analyticsHolder.store
        withContext(databaseContext(store.database)) { ResetRequest(email).reset() }
    }
}
