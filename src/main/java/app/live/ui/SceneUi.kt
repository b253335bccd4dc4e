/*
 * Immutable value holding one scene's identity, name, context text, term list and enrichment flag.
 */
package app.live.ui

data class SceneUi(
    val id: String,
    val name: String,
    val context: String,
    val terms: List<String>,
    val aiEnrich: Boolean
)
