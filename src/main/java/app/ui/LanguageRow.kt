/*
 * Describes one language row: flag, display name, optional code and key.
 */
package app.ui

data class LanguageRow(
    val flag: String,
    val name: String,
    val code: String?,
    val key: String
)
