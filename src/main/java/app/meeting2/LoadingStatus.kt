package app.meeting2

/** The language table has not come yet. */
object LoadingStatus : TranslationStatus
