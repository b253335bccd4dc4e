package app.meeting

/**
 * Mirrors the scene JSON; equality compares terms in order.
 */
data class ServerScene(
    val id: String,
    val name: String,
    val context: String,
    val terms: List<String>,
    val aiEnrich: Boolean
)

/** The container's name for a scene (its scene list and cache). */
typealias SceneDetail = ServerScene
