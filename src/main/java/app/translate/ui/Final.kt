/*
 * Carries final text, a revised tail character count and a replaced-draft flag.
 */
package app.translate.ui

data class Final @Suppress("unused") constructor(
    override val text: String,
    val revisedTailChars: Int,
    val replacedDraft: Boolean,
) : Draft2
