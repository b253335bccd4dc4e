/*
 * Holds a snapshot of one meeting group's membership, speaker limits, lock flag and billing and
 * payer details.
 */
package app.meeting2

/**
 * Fields that are status or mode values are plain strings, not checked here; nullable fields may
 * be absent.
 */
data class GroupState(
    val groupId: String,
    val state: String,
    val memberCount: Int,
    val speakerCount: Int,
    val speakerLimit: Int,
    val locked: Boolean,
    val billingMode: String,
    val title: String?,
    val payerUserId: String?,
    val payerStatus: String,
    val effectivePayerId: String?,

    val creatorLabel: String?,
    val payerLabel: String?,
    val effectivePayerLabel: String?,
    val unitPointsPerMinute: Int?
)
