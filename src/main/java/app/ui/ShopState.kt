package app.ui

/** The state a status chip shows by its dot: online, a warning, or nothing special. */
enum class ShopState { Online, Warning, Normal }
