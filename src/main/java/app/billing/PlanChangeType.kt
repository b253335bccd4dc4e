package app.billing

/**
 * What a plan quote changes relative to the current plan. The tier list calls it the billing
 * period's change (BillingPeriod).
 */
enum class PlanChangeType { UPGRADE, DOWNGRADE, CONTINUE_NO_PAY, UNSUPPORTED }

typealias BillingPeriod = PlanChangeType
