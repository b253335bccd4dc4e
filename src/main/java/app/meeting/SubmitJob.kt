/*
 * Captures a scene's edited fields and, when invoked, passes them with the push flag to
 * host.saveScene.
 */
package app.meeting

class SubmitJob(
    private val host: SceneRepository,
    private val sessionId: String,
    private val title: String,
    private val oneLine: String,
    private val keyPoints: List<String>,
    private val push: Boolean,
) {
    suspend operator fun invoke() {
        host.saveScene(sessionId, title, oneLine, keyPoints, push)
    }
}
