/*
 * Builds an ended status whose text gains the duration suffix only when durationText is non-blank.
 */
package app.translate.ui

import outcome.OutcomeFactory

data class Ended @Suppress("unused") constructor(
    val durationText: String?,
) : SaveContinuation {
    override fun statusText(): String =
        "已结束${durationText?.takeIf { it.isNotBlank() }?.let { " · 共 $it" }.orEmpty()}"

    override fun toOutcome(): SaveOutcome = OutcomeFactory.of(this)
}
