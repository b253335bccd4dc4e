package app.meeting

import app.billing.AddonParams
import app.billing.PayProviders
import app.billing.PayQuote
import app.billing.PendingPlanView
import app.billing.PlanChangeType
import app.billing.PlanStatus
import app.billing.PlanView
import app.billing.ServerProduct
import org.json.JSONObject

/** The billing service's answers as the shop reads them. */
object BillingJson {
    /** `/v1/usage/quota`: the current plan and a plan booked for later; text that does not parse gives neither. */
    @JvmStatic
    fun parseBillingStatus(body: String): PlanStatus {
        val json = runCatching { JSONObject(body) }.getOrNull() ?: return PlanStatus(null, null)
        val plan = json.optJSONObject("plan")?.let {
            PlanView(it.str("id"), it.str("title"), if (it.has("points")) it.optInt("points") else null, it.str("billing"), it.str("cycleEnd"), it.str("note"))
        }
        val pending = json.optJSONObject("pendingPlan")?.let {
            PendingPlanView(it.str("id"), it.str("title"), it.str("effectiveAt"), it.str("billing"), it.str("note"))
        }
        return PlanStatus(plan, pending)
    }
}

/** `/v1/pay/products`: the tiers, the add-on terms and the pay providers that are open. */
object ProductJsonParser {
    /** Null when the answer has no product list; a product without an id is skipped. */
    @JvmStatic
    fun parseProducts(json: JSONObject): ArrayList<ServerProduct>? {
        val list = json.optJSONArray("products") ?: return null
        val products = ArrayList<ServerProduct>()
        for (i in 0 until list.length()) {
            val p = list.optJSONObject(i) ?: continue
            val id = p.str("id") ?: continue
            products += ServerProduct(
                id = id,
                title = p.optString("title", id),
                points = p.optInt("points"),
                amountCents = p.optInt("amountCents"),
                currency = p.optString("currency", "CNY"),
                sellable = p.optBoolean("sellable", true),
                annualMonthCents = p.optInt("annualMonthCents"),
                annualTotalCents = p.optInt("annualTotalCents"),
                annualAddonDiscountBps = p.optInt("annualAddonDiscountBps"),
                minutes = if (p.has("minutes")) p.optInt("minutes") else null,
                badge = p.str("badge"),
                priceComingSoon = p.optBoolean("priceComingSoon"),
                unlimited = p.optBoolean("unlimited"),
            )
        }
        return products
    }

    /** The add-on terms; missing ones keep the defaults of [AddonParams]. */
    @JvmStatic
    fun parseAddons(json: JSONObject): AddonParams {
        val defaults = AddonParams()
        val a = json.optJSONObject("addon") ?: return defaults
        return AddonParams(
            a.optInt("startPoints", defaults.startPoints),
            a.optInt("stepPoints", defaults.stepPoints),
            a.optLong("unitMicros", defaults.unitMicros),
            a.optInt("maxPoints", defaults.maxPoints),
        )
    }

    /** A provider missing from the answer is not open. */
    @JvmStatic
    fun parseProviders(json: JSONObject): PayProviders {
        val p = json.optJSONObject("providers")
        return PayProviders(p?.optBoolean("wechat") ?: false, p?.optBoolean("alipay") ?: false)
    }
}

/** `/v1/pay/quote`: null when the answer is not a quote or names a change type the app does not know. */
fun LiveApiConfig.Companion.parseChangeQuote(body: String): PayQuote? {
    val q = runCatching { JSONObject(body) }.getOrNull() ?: return null
    val change = q.str("changeType")?.let { name -> PlanChangeType.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
        ?: return null
    fun cents(key: String) = if (q.has(key) && !q.isNull(key)) q.optInt(key) else null
    return PayQuote(
        productId = q.optString("productId"),
        billing = q.optString("billing"),
        changeType = change,
        targetPriceCents = cents("targetPriceCents"),
        creditCents = cents("creditCents"),
        pendingCreditCents = q.optInt("pendingCreditCents"),
        pendingPlanId = q.str("pendingPlanId"),
        pendingEffectiveAt = q.str("pendingEffectiveAt"),
        amountCents = cents("amountCents"),
        grantMinutes = q.optInt("grantMinutes"),
        basis = q.str("basis"),
        usedPercent = q.optInt("usedPercent"),
        effectiveAt = q.str("effectiveAt"),
        note = q.str("note"),
        currency = q.optString("currency", "CNY"),
    )
}

/** A string field; absent, null and blank all read as null. */
private fun JSONObject.str(key: String): String? =
    if (isNull(key)) null else optString(key).takeIf { it.isNotBlank() }
