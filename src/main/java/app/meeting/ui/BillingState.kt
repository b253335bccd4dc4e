/*
 * Holds the billing fields for a meeting as nullable values, apart from billingMode. Nothing here
 * checks that the payer ids, the labels and the per-minute rate agree with one another.
 */
package app.meeting.ui

data class BillingState(
    val billingMode: String,
    val payerStatus: String?,
    val payerUserId: String?,
    val effectivePayerId: String?,
    val creatorLabel: String?,
    val payerLabel: String?,
    val effectivePayerLabel: String?,
    val unitPointsPerMinute: Int?
) {
    /**
     * Replaces the generated text so that it starts with "State(" instead of the class name and
     * lists all eight properties in declaration order.
     */
    override fun toString(): String =
        "State(billingMode=$billingMode, payerStatus=$payerStatus, payerUserId=$payerUserId, " +
            "effectivePayerId=$effectivePayerId, creatorLabel=$creatorLabel, payerLabel=$payerLabel, " +
            "effectivePayerLabel=$effectivePayerLabel, unitPointsPerMinute=$unitPointsPerMinute)"
}
