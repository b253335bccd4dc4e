/*
 * Holds a scene's fields from construction and, when invoked, passes them unchanged to createScene
 * on the container's sceneApi value, returning that Result as is.
 */
package app.meeting

internal class CreateSceneCall(
    private val container: AppContainer,
    private val id: String,
    private val name: String,
    private val context: String,
    private val terms: List<String>,
    private val aiEnrich: Boolean
) {
    suspend operator fun invoke(): Result<ServerScene> {
        return container.sceneApi.value.createScene(
            id = id,
            name = name,
            context = context,
            terms = terms,
            aiEnrich = aiEnrich
        )
    }
}
