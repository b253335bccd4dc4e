/*
 * Carries server session limits, where the last two may be null when absent.
 */
package app.meeting2

import kotlinx.serialization.Serializable

@Serializable
data class ServerLimits(
    val maxSessionMinutes: Int,
    val maxTerms: Int,
    val maxAudioFrameBytes: Int,
    val maxContextChars: Int? = null,
    val resumeWindowSecs: Int? = null
)
