/*
 * Runs a profile refresh request inside the database context of the host's analytics store,
 * suspending until it finishes.
 */
package app.meeting

import app.auth.ProfileState
import kotlinx.coroutines.withContext

class ProfileRefreshJob(private val host: SceneRepository, private val profileState: ProfileState) {
    suspend operator fun invoke() {
        val store = host.analyticsHolder.store
        withContext(databaseContext(store.database)) { ProfileRefreshRequest(profileState).run() }
    }
}
