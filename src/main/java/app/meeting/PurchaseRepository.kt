package app.meeting

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.live.LiveInfo
import app.settings.dataStore
import kotlinx.coroutines.flow.first

class PurchaseRepository(private val api: AppContainer) {

    suspend fun loadPurchaseInfo(): Any {
        val prefs = api.analyticsHolder.settingsStore.settings.first()
        return LiveInfo(
            prefs.showSource,
            prefs.showTranslation,
            prefs.fontSize.coerceIn(18f, 56f),
            prefs.targetLanguage,
            prefs.sourceLanguage,
            prefs.sourceLabel,
            prefs.targetLabel,
            prefs.fontFamily,
            prefs.displayMode,
            prefs.autoScroll,
        )
    }

    suspend fun fetchCapabilities(): Any {
        return api.usageTracker.fetch(
            "/v1/live/capabilities",
            "拉取语言能力",
        )
    }

    /**
     * Stores the raw string under the given key. Each call is a separate DataStore edit.
     */
    suspend fun saveSetting(key: String, value: String) {
        api.analyticsHolder.settingsStore.context.dataStore.edit { it[stringPreferencesKey(key)] = value }
    }
}
