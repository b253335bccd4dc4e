/*
 * Fills Compose state with quota and per-tier prices for a signed-in user, reading auth and
 * catalog state first. Quota is fetched before the concurrent price batch, whose non-null quotes
 * are stored keyed "tier|period".
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.AuthState
import app.billing.PayQuote
import app.billing.PlanStatus
import app.billing.ReadyState
import app.billing.ShopState
import kotlinx.coroutines.coroutineScope

/**
 * 已登录时拉取配额与各档价格；未登录时清空价格并重置配额。
 * 目录未就绪时不拉取。
 */
internal class SubscriptionLoader(
    private val container: AppContainer,
    private val subscriptionFlow: State<AuthState>,
    private val catalogState: MutableState<Map<String, PayQuote>>,
    private val quotaState: MutableState<PlanStatus?>,
    private val catalogFlow: MutableState<ShopState>
) {
    suspend fun load() = coroutineScope {
        val authed = subscriptionFlow.value.isSignedIn

        // Signed out: prices become empty and quota a PlanStatus of two nulls, even before the
        // catalog check.
        if (!authed) { catalogState.value = emptyMap(); quotaState.value = PlanStatus(null, null); return@coroutineScope }
        // Any non-ReadyState catalog leaves prior prices and quota untouched.
        val ready = catalogFlow.value as? ReadyState ?: return@coroutineScope
        // 跳过未定价和不限量的档位；年付仅在配置了年付商品时拉取
        val requests = ready.tiers
            .filter { !it.priceComingSoon && !it.unlimited }
            .flatMap {
                buildList {
                    add(it.id to "monthly")
                    // E.g. a tier with blank annualTotalPrice yields only its monthly request.
                    if (it.annualTotalPrice.isNotBlank()) add(it.id to "annual")
                }
            }

        quotaState.value = container.TERMINATED.value.fetchQuota()

        // 并发拉取各档价格，只保留拿到的
        catalogState.value = coroutineScope { PriceBatchLoader(requests, container).load(this) }
            .filter { it.second != null }.associate { it.first to it.second!! }
    }
}
