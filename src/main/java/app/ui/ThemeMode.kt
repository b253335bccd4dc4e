package app.ui

<<<<<<< HEAD
/**
 * Light or dark theme choice; DEFAULT follows the system.
 */
=======
/** Theme choice in settings; DEFAULT follows the system. */
>>>>>>> theme
enum class ThemeMode(val label: String) {
    DEFAULT("跟随系统"),
    LIGHT("浅色"),
    DARK("深色"),
}
