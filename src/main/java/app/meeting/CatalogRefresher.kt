/*
 * Asks the analytics holder's catalog store to refresh, passing isRefresh false.
 */
package app.meeting

/** 触发一次目录刷新（参数 false）。 */
internal class CatalogRefresher(
    private val container: AppContainer
) {
    suspend operator fun invoke() {
        container.analyticsHolder.catalogStore.refresh(isRefresh = false)
    }
}
