/*
 * Carries draft text together with a list of MaskRef entries.
 */
package app.translate.ui

data class Draft @Suppress("unused") constructor(
    override val text: String,
    val masks: List<MaskRef>,
) : Draft2
