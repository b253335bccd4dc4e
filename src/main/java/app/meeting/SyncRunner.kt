/*
 * Writes the force flag into the FORCE_SYNC preference of the settings DataStore; run suspends, so
 * it must be called from a coroutine.
 */
package app.meeting

import androidx.datastore.preferences.core.edit
import app.settings.SettingsKeys
import app.settings.settingsDataStore

private class SyncRunner(
    private val host: AppContainer,
    private val force: Boolean,
) {
    suspend fun run() {
        val settings = host.repositories().settings
        settings.context.settingsDataStore.edit { prefs ->
            prefs[SettingsKeys.FORCE_SYNC] = force
        }
    }
}
