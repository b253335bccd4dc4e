/*
 * Writes the given force-refresh flag into the preferences DataStore reached through the settings
 * repository's local store; invoke suspends until the edit is stored.
 */
package app.meeting

import androidx.datastore.preferences.core.edit
import app.settings.SettingsStore
import app.settings.dataStore

class RefreshAccountJob(
    private val container: AppContainer,
    private val forceRefresh: Boolean
) {
    suspend fun invoke() {
        val store = container.settingsRepo.localStore
        store.context.dataStore.edit { preferences ->
            preferences[SettingsStore.FORCE_REFRESH] = forceRefresh
        }
    }
}
