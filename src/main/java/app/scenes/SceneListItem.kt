package app.scenes

/** A scene as the scene list shows it. */
data class SceneListItem(
    val id: String,
    val name: String,
    val subtitle: String,
    val description: String,
    val prompts: List<String>,
    val icon: String,
    val enabled: Boolean,
    val aiManaged: Boolean,
)
