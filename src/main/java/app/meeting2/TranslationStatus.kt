package app.meeting2

/** Where the server's language table stands: loading, ready (maybe offline), or failed. */
sealed interface TranslationStatus
