package app.ui

/** Theme choice in settings; DEFAULT follows the system. */
enum class ThemeMode(val label: String) {
    DEFAULT("跟随系统"),
    LIGHT("浅色"),
    DARK("深色"),
}
