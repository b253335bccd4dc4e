/*
 * Builds a degraded-speed status whose text shows the given reason, or a fixed placeholder when
 * the reason is null or blank.
 */
package app.translate.ui

import outcome.OutcomeFactory

data class Degraded @Suppress("unused") constructor(
    val reason: String?,
) : SaveContinuation {
    override fun statusText(): String =
        "翻译速度受影响：${listOfNotNull(reason?.takeIf { it.isNotBlank() })
            .joinToString(separator = "")
            .ifEmpty { "原因未提供" }}"

    override fun toOutcome(): SaveOutcome = OutcomeFactory.of(this)
}
