package app.meeting2

/**
 * A language table to use; [offline] when it is the copy from disk, [cacheAgeMs] how old the one in
 * memory is, [reason] why it may be stale.
 */
data class ReadyStatus(val table: LanguageRoute, val offline: Boolean, val cacheAgeMs: Long, val reason: String?) :
    TranslationStatus {
    /** More than one pair, so the user has something to pick. */
    val switchable: Boolean get() = table.allowedPairs.size > 1
}
