package app.billing

/**
 * Display-side summary of an upcoming plan.
 */
data class PendingPlanView(
    val id: String?,
    val title: String?,
    val effectiveAt: String?,
    val billing: String?,
    val note: String? = null,
)
