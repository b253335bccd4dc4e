package app.meeting

internal class SettingsLoader(
    private val container: AppContainer
) {
    /**
     * Passes the repository result through unchanged, including AppError.Reason failures.
     */
    suspend operator fun invoke(): ResultValue<Map<String, Any?>, AppError.Reason> {
        return container.settingsRepository.value.loadSettings()
    }
}
