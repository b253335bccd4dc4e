package app.meeting2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Session start request sent by the client. */
@Serializable
@SerialName("session.start")
data class SessionStart(
    val sourceLang: String,
    val targetLang: String,
    val scene: String,
    val capture: String,
    val draftEnabled: Boolean,
    val maskEnabled: Boolean,
    val glossaryId: String? = null,
    /** Caller vocabulary. */
    val terms: List<String>?,
    val context: String? = null,
    val autoSummarizeTerms: Boolean? = null,
    /** Translation target languages. */
    val targetLangs: List<String>? = null,
)
