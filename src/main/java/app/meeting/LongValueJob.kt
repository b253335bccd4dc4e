/*
 * Stores the nullable long, passed in unchanged, into the settings DataStore with setLongValue
 * inside one suspending edit.
 */
package app.meeting

import androidx.datastore.preferences.core.edit
import app.settings.dataStore
import app.settings.setLongValue

private class LongValueJob(private val viewModel: AppContainer, private val value: Long?) {
    suspend fun run() {
        viewModel.getAnalyticsHolder().settings.context.dataStore.edit { prefs ->
            prefs.setLongValue(value)
        }
    }
}
