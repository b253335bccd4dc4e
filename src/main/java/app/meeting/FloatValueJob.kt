/*
 * Writes the given float into the settings DataStore with setFloatValue, inside one suspending
 * edit, so run must be called from a coroutine.
 */
package app.meeting

import androidx.datastore.preferences.core.edit
import app.settings.dataStore
import app.settings.setFloatValue

private class FloatValueJob(private val viewModel: AppContainer, private val value: Float) {
    suspend fun run() {
        viewModel.getAnalyticsHolder().settings.context.dataStore.edit { prefs ->
            prefs.setFloatValue(value)
        }
    }
}
