/*
 * Runs one PriceFetcher per (tier, period) request concurrently and returns their keyed results in
 * request order.
 */
package app.meeting

import app.billing.PayQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

/**
 * 在给定作用域内并发拉取一批价格，等全部完成后按请求顺序返回。
 */
internal class PriceBatchLoader(
    private val requests: List<Pair<String, String>>,   // (tierId, period)
    private val container: AppContainer
) {
    suspend fun load(scope: CoroutineScope): List<Pair<String, PayQuote?>> {
        // awaitAll preserves input order and fails if any fetch fails.
        return requests.map { PriceFetcher(it.first, it.second, container) }
            .map { scope.async { it() } }
            .awaitAll()
    }
}
