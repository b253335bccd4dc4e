/*
 * Writes the given fetch time into the preferences DataStore, or removes the stored key when the
 * time is null.
 */
package app.meeting

import androidx.datastore.preferences.core.edit

internal suspend fun AccountFetchJob(
    container: AppContainer,
    fetchedAt: Long?
) {
    val store = container.analyticsHolder.store
    store.context.dataStore.edit { prefs ->
        if (fetchedAt == null) {
            prefs.remove(AccountKeys.FETCHED_AT)
        } else {
            prefs[AccountKeys.FETCHED_AT] = fetchedAt
        }
    }
}
