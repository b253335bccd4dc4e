/*
 * Holds one model's card text and optional stats; the four-argument constructor leaves
 * languageCount and latencyMs null.
 */
package app.ui

data class ModelCard(
    val title: String,
    val blurb: String,
    val languageCount: Int?,
    val multiplier: Double?,
    val qualityLabel: String?,
    val latencyMs: Int?
) {
    constructor(
        title: String,
        blurb: String,
        multiplier: Double?,
        qualityLabel: String?
    ) : this(title, blurb, null, multiplier, qualityLabel, null)
}
