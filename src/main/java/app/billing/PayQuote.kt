package app.billing

/**
 * Server-provided quote for a plan change.
 */
data class PayQuote(
    val productId: String,
    val billing: String,
    val changeType: PlanChangeType,
    val targetPriceCents: Int?,
    val creditCents: Int?,
    val pendingCreditCents: Int,
    val pendingPlanId: String?,
    val pendingEffectiveAt: String?,
    val amountCents: Int?,
    val grantMinutes: Int,
    val basis: String?,
    val usedPercent: Int,
    val effectiveAt: String?,
    val note: String?,
    val currency: String,
)
