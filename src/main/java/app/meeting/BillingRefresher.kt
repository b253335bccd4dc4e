package app.meeting

/** 计费刷新器：通过组接口刷新当前组的计费。 */
private class BillingRefresher(
    private val container: AppContainer,
    private val group: GroupInfo,
) {
    suspend fun refresh() {
        val api = container.groupApi()
        // Any return value is discarded, and exceptions reach the caller.
        api.refreshBilling(group.id)
    }
}
