/*
 * Reads and writes the live session's settings in the app's preferences DataStore and hands out
 * the history store and a capabilities fetch from the AppContainer. Settings are stored as strings
 * under keys prefixed "live.". loadSettings turns them into a LiveSettings with a default for each
 * missing value, except font size, which comes from the display settings.
 */
package app.meeting

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.common.AppResult
import app.live.LiveSettings
import app.settings.dataStore
import kotlinx.coroutines.flow.first

class PurchaseRepository(private val api: AppContainer) {

    /** The live session's settings (loadSettings). */
    suspend fun loadPurchaseInfo(): Any = loadSettings()

    suspend fun fetchCapabilities(): AppResult<String> {
        return api.authApiClient.fetch(
            "/v1/live/capabilities",
            "拉取语言能力",
        )
    }

    /**
     * The key is stored exactly as given, so callers must include the "live." prefix for
     * loadSettings to find the value.
     */
    suspend fun saveSetting(key: String, value: String) {
        api.settingsStore.context.dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    /** The local database, whose glossary terms go out with session.start. */
    val database get() = api.historyStore.database

    /** The sessions and lines the history shows; the live session writes its own there. */
    val history get() = api.historyStore

    // The live session's own settings, under "live." keys

    suspend fun loadSettings(): LiveSettings {
        val prefs = api.settingsStore.context.dataStore.data.first()
        fun get(key: String) = prefs[stringPreferencesKey("live.$key")]
        val display = api.settingsStore.settings.first()
        // Font size is clamped to 18..56, so a stored 12 becomes 18; a missing deviceId gets a
        // random UUID that is saved at once, so later loads return the same id; an unset
        // autoDetect stays null.
        return LiveSettings(
            get("showSource")?.toBoolean() ?: true,
            get("showTranslation")?.toBoolean() ?: true,
            display.fontSize.coerceIn(18f, 56f),
            get("scene") ?: "classroom",
            get("audioSource") ?: "mic",
            get("sourceLang") ?: "en",
            get("targetLang") ?: "zh",
            get("deviceId") ?: java.util.UUID.randomUUID().toString().also { saveSetting("live.deviceId", it) },
            get("autoDetect")?.toBoolean(),
            get("autoSummarize")?.toBoolean() ?: false,
        )
    }

    suspend fun saveLanguagePair(source: String, target: String) {
        saveSetting("live.sourceLang", source)
        saveSetting("live.targetLang", target)
    }

    suspend fun saveAudioSource(source: String) = saveSetting("live.audioSource", source)
}
