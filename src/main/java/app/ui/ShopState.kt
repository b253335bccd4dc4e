package app.ui

/** The state a status chip shows with its dot: online, warning or normal. */
enum class ShopState { Online, Warning, Normal }
