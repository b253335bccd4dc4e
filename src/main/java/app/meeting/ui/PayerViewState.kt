/*
 * Flattened display values for the payer section of the UI, including which panels to show,
 * ready-made text lines, the payer and creator labels, and a non-null per-minute rate. Nothing
 * here derives these values from BillingState.
 */
package app.meeting.ui

/**
 * 付费方相关界面的展示状态。
 */
internal data class PayerViewState(
    val isPayer: Boolean,
    val isDesignated: Boolean,
    val showConsent: Boolean,
    val showQuota: Boolean,
    val billingLine: String,
    val payerLine: String?,
    val selfPayerNote: String?,
    val canCancelPayer: Boolean,
    val creatorPays: Boolean,
    val unitPointsPerMinute: Int,
    val payerLabel: String?,
    val creatorLabel: String?,
) {
    /**
     * Replaces the generated text so that it starts with "View(" and lists all twelve properties
     * in declaration order.
     */
    override fun toString(): String =
        "View(isPayer=$isPayer, isDesignated=$isDesignated, showConsent=$showConsent, showQuota=$showQuota, " +
            "billingLine=$billingLine, payerLine=$payerLine, selfPayerNote=$selfPayerNote, " +
            "canCancelPayer=$canCancelPayer, creatorPays=$creatorPays, unitPointsPerMinute=$unitPointsPerMinute, " +
            "payerLabel=$payerLabel, creatorLabel=$creatorLabel)"
}
