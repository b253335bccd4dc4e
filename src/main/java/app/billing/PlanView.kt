package app.billing

/**
 * Display-side summary of the current plan. All fields nullable.
 */
data class PlanView(
    val id: String?,
    val title: String?,
    val points: Int?,
    val billing: String?,
    val cycleEnd: String?,
)
