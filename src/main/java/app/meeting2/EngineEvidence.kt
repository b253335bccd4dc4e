package app.meeting2

/**
 * supportedLanguages is only a count and lists no languages.
 */
data class EngineEvidence(val model: String, val supportedLanguages: Int, val source: String)
