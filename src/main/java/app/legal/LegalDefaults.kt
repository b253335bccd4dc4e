package app.legal

/** The documents shown while no manifest is known. */
internal object LegalDefaults {
    val documents get() = LegalDocuments.all
}
