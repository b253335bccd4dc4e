package app.theme

import app.ui.ThemeMode

/** The stored theme choice (a null mode follows the system) and the text scale. */
data class ThemePrefs(val mode: ThemeMode?, val scale: Float)
