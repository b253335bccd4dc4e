/*
 * Persists the settings screen's preferences in the Preferences DataStore, one key per Settings
 * field. read() turns a Preferences snapshot into a Settings and fills each unset key from the
 * Settings defaults. Writes go through one setter per field, and each setter is its own edit
 * transaction. settings() takes the current value from the settings Flow and keeps only the two
 * update switches.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.ui.DefaultCaptionSize
import app.ui.ThemeMode
import app.update.ProgressFlow
import app.update.UpdatePrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** 设置页的偏好：字幕显示、主题、更新开关。 */
data class Settings(
    val fontSize: Float = DefaultCaptionSize.value,
    val showDraft: Boolean = true,
    val draftAlpha: Float = 0.62f,
    val holdUncertain: Boolean = true,
    val themeMode: ThemeMode = ThemeMode.DEFAULT,
    val autoCheckUpdates: Boolean = true,
    val wifiOnlyUpdates: Boolean = true,
)

class SettingsStore(val context: Context) {
    /**
     * The cast is unchecked, so the element type must match what ProgressFlow emits.
     */
    @Suppress("UNCHECKED_CAST")
    val settings: Flow<Settings> = ProgressFlow(context.dataStore.data, this, 9) as Flow<Settings>

    /** 更新的两个开关：自动检查、仅 WiFi 下载。 */
    suspend fun settings(): UpdatePrefs = settings.first().let { UpdatePrefs(it.autoCheckUpdates, it.wifiOnlyUpdates) }

    /**
     * Stored values come back as written, with no range check: a font size outside 18–56 sp is
     * returned unchanged.
     */
    fun read(p: Preferences): Settings {
        val d = Settings()
        // The arguments are positional in the constructor's order. Swapping two Boolean lines
        // would still compile. Theme mode matches the stored enum name exactly: "DARK" gives DARK,
        // while "dark" or a missing key gives DEFAULT.
        return Settings(
            p[FONT_SIZE] ?: d.fontSize,
            p[SHOW_DRAFT] ?: d.showDraft,
            p[DRAFT_ALPHA] ?: d.draftAlpha,
            p[HOLD_UNCERTAIN] ?: d.holdUncertain,
            ThemeMode.entries.firstOrNull { it.name == p[THEME_MODE] } ?: d.themeMode,
            p[AUTO_CHECK_UPDATES] ?: d.autoCheckUpdates,
            p[WIFI_ONLY_UPDATES] ?: d.wifiOnlyUpdates,
        )
    }

    /**
     * Each setter writes one key in its own DataStore transaction and suspends until the change is
     * persisted.
     */
    suspend fun setFontSize(size: Float) = edit { it[FONT_SIZE] = size }
    suspend fun setShowDraft(on: Boolean) = edit { it[SHOW_DRAFT] = on }
    suspend fun setDraftAlpha(alpha: Float) = edit { it[DRAFT_ALPHA] = alpha }
    suspend fun setHoldUncertain(on: Boolean) = edit { it[HOLD_UNCERTAIN] = on }
    suspend fun setThemeMode(mode: ThemeMode) = edit { it[THEME_MODE] = mode.name }
    suspend fun setAutoCheckUpdates(on: Boolean) = edit { it[AUTO_CHECK_UPDATES] = on }
    suspend fun setWifiOnlyUpdates(on: Boolean) = edit { it[WIFI_ONLY_UPDATES] = on }

    /**
     * The shared write path for all seven setters.
     */
    private suspend fun edit(block: (MutablePreferences) -> Unit) {
        context.dataStore.edit { block(it) }
    }

    companion object {
        /**
         * These key strings are the names on disk. Renaming one leaves the old value unread, and
         * the default takes its place.
         */
        val FONT_SIZE = floatPreferencesKey("font_size")
        val SHOW_DRAFT = booleanPreferencesKey("show_draft")
        val DRAFT_ALPHA = floatPreferencesKey("draft_alpha")
        val HOLD_UNCERTAIN = booleanPreferencesKey("hold_uncertain")
        /**
         * Holds ThemeMode.name, so renaming an enum entry makes stored choices fall back to
         * DEFAULT.
         */
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val AUTO_CHECK_UPDATES = booleanPreferencesKey("auto_check_updates")
        val WIFI_ONLY_UPDATES = booleanPreferencesKey("wifi_only_updates")
    }
}
