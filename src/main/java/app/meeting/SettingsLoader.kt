package app.meeting

internal class SettingsLoader(
    private val container: AppContainer
) {
    /**
     * Passes the live settings through unchanged.
     */
    suspend operator fun invoke(): app.live.LiveSettings {
        return container.liveSettings.loadSettings()
    }
}
