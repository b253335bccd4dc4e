package app.meeting

import android.content.Context
import app.theme.ThemePrefs
import kotlinx.coroutines.flow.MutableStateFlow

/** The stores several screens share (the container's analyticsHolder); each area adds its own. */
class AnalyticsHolder(context: Context) {
    val store = AppStore(context)
}

/** The app's stored data. */
class AppStore(val context: Context) {
    /** The theme choice; null until one is set, which follows the system. */
    val flow = MutableStateFlow<ThemePrefs?>(null)
}
