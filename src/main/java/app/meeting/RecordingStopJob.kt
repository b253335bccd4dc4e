/*
 * Saves the lesson repository and logs only the class name of the outcome.
 */
package app.meeting

class RecordingStopJob(
    private val container: AppContainer,
) {
    suspend fun execute() {
        val outcome = container.lessonRepo.save()
        container.logger.info("AppContainer", "录音收尾：${outcome::class.simpleName}")
    }
}
