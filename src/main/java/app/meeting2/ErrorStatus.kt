package app.meeting2

/** No language table: neither the server nor the disk copy gave one. */
data class ErrorStatus(val message: String) : TranslationStatus
