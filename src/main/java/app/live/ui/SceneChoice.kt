/*
 * Immutable scene entry holding a string id, display name and description.
 */
package app.live.ui

internal data class SceneChoice(
    val id: String,
    val displayName: String,
    val description: String,
)
