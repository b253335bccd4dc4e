package app.billing

/**
 * Billing status as displayed: the current plan and any pending plan.
 */
data class PlanStatus(
    val plan: PlanView?,
    val pendingPlan: PendingPlanView?,
)
