package app.settings

/** A legal agreement shown in Settings. [version] and [effectiveAt] are optional. */
data class AgreementLink(
    val title: String,
    val url: String,
    val version: String?,
    val effectiveAt: String?,
)
