/*
 * Triggers one billing fetch for this group through the container's group API.
 */
package app.meeting

/** 计费刷新器：通过组接口刷新当前组的计费。 */
internal class BillingRefresher(
    private val container: AppContainer,
    private val group: GroupInfo,
) {
    suspend fun refresh() {
        val api = container.groupApi()
        GroupBillingFetcher(api, group.id).fetch()
    }
}
