/*
 * Suspends while collecting the analytics store's data flow, passing each value to a
 * StoreDataCollector built with kind 0.
 */
package app.meeting

internal suspend fun StateEmitJob(container: AppContainer) {
    container.analyticsHolder.store.data.collect(StoreDataCollector(container, 0))
}
