package app.glossary

/**
 * One glossary term: the word, its fixed translation and where it came from ("ai" or "glossary"
 * for the AI summary, "manual" when added by hand).
 */
data class TermEntry(val term: String, val translation: String, val source: String?)
