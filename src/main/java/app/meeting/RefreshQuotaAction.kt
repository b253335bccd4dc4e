/*
 * Writes the enabled flag to the analytics holder's settings through setQuotaRefresh.
 */
package app.meeting

internal class RefreshQuotaAction(
    private val container: AppContainer,
    private val enabled: Boolean
) {
    suspend operator fun invoke() {
        container.getAnalyticsHolder().settings.setQuotaRefresh(enabled)
    }
}
