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
    val note: String? = null,
)

/** The current plan as a status line reads it (its note). */
typealias PlanStatusView = PlanView
