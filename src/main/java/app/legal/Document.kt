/*
 * Holds one document's id, display title and address.
 */
package app.legal

internal data class Document(
    val id: String,
    val title: String,
    val url: String,
)
