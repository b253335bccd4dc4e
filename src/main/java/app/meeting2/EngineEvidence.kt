/*
 * Serializable record of a model name, a count of supported languages, and a source string.
 */
package app.meeting2

import kotlinx.serialization.Serializable

@Serializable
data class EngineEvidence(val model: String, val supportedLanguages: Int, val source: String)
