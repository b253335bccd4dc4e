/*
 * Holds LiveApi connection settings and offers two billing lookups that each run on the IO
 * dispatcher. fetchQuota casts the result of FetchQuotaLambda to PlanStatus. fetchPrice casts the
 * result of PayQuoteFetcher to a nullable PayQuote, and passes this config to it.
 */
package app.meeting

import app.billing.PayQuote
import app.billing.PlanStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient as HttpClient

/** LiveApi 的连接配置。 */
class LiveApiConfig(
    /** 网关根地址。 */
    val baseUrl: String,
    /** 取当前 access token；null 表示未登录。 */
    val tokenProvider: AuthTokenProvider,
    val http: HttpClient,
) {
    /** 当前套餐与预约的套餐（/v1/usage/quota）；拿不到时两者皆空。 */
    suspend fun fetchQuota(): PlanStatus =
        withContext(Dispatchers.IO) { FetchQuotaLambda(this@LiveApiConfig, null).invokeSuspend(Unit) as PlanStatus }

    /** 一个档位按该计费周期购买的报价；拿不到时为 null。 */
    suspend fun fetchPrice(tierId: String, period: String): PayQuote? =
        withContext(Dispatchers.IO) { PayQuoteFetcher(this@LiveApiConfig, tierId, period).invoke(this) as PayQuote? }

    companion object
}
