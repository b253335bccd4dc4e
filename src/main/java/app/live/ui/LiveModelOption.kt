/*
 * Immutable record describing one model option, keyed by a Long id.
 */
package app.live.ui

internal data class LiveModelOption(
    val id: Long,
    val displayName: String,
    val category: String,
    val perfNote: String,
    val asrModel: String,
    val mtModel: String,
)
