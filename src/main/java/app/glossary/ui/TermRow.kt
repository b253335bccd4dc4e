package app.glossary.ui

/**
 * One glossary row as listed: the term, its fixed translation and where it came from.
 */
data class TermRow(
    @JvmField val term: String,
    @JvmField val translation: String,
    @JvmField val sourceLabel: String,
    @JvmField val fromAi: Boolean,
)
