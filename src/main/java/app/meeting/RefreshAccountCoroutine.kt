package app.meeting

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/** Stores [AppContainer.accountKey] in the settings when their language entry is blank. */
suspend fun refreshAccount(container: AppContainer) {
    val config = container.config().api
    // first() reads the current settings once rather than observing later changes.
    val settings = config.settings.first()
    // Writes only when the stored language is blank; otherwise the settings stay untouched.
    if (settings.language.isBlank()) {
        val api = container.config().api
        val accountValue = container.accountKey.value
        ApiSettings.dataStore(api.context).edit { preferences -> ApiSettings.write(preferences, accountValue) }
    }
}
