/*
 * Fetches one tier/period price and pairs it with a "tier|period" key.
 */
package app.meeting

import app.billing.PayQuote

/** 拉取单个档位 × 周期的价格，结果以 "档位|周期" 为键 */
internal class PriceFetcher(
    private val tierId: String,
    private val period: String,   // "monthly" | "annual"
    private val container: AppContainer
) {
    suspend operator fun invoke(): Pair<String, PayQuote?> {
        // E.g. tier "pro" with "annual" gives key "pro|annual".
        val key = "$tierId|$period"
        return key to container.TERMINATED.value.fetchPrice(tierId, period)
    }
}
