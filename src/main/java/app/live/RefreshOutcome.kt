package app.live

/**
 * Result of refreshing the access token: renewed, refused for good, or not reachable now.
 */
enum class RefreshOutcome { RENEWED, DEAD, UNAVAILABLE }
