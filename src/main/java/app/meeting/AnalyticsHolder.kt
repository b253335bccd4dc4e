package app.meeting

import android.content.Context
import app.theme.ThemePrefs
import app.settings.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The stores several screens share (the container's analyticsHolder); each area adds its own. */
class AnalyticsHolder(context: Context) {
    val store = AppStore(context)
}

/** The app's stored data. */
class AppStore(val context: Context) {
    /** The theme choice and scale (the draft opacity) the settings screen stores. */
    val flow: Flow<ThemePrefs?> = SettingsStore(context).settings.map { ThemePrefs(it.themeMode, it.draftAlpha) }
}
