package app.auth.ui

/**
 * Which form the auth screen shows.
 */
enum class AuthMode { LOGIN, REGISTER, RESET_PASSWORD }
