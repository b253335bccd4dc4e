package app.billing

/**
 * What a plan quote changes relative to the current plan.
 */
enum class PlanChangeType { UPGRADE, DOWNGRADE, CONTINUE_NO_PAY }
