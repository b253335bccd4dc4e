package app.meeting

// ── 群接口 DTO ───────────────────────────────────
data class GroupInfo(
    val id: String,
    val title: String,
    val billingMode: String,
    val maxParticipants: Int,
    val speakerLimit: Int,
    val participantCount: Int,
    val myRole: String,
    val locked: Boolean,
    val invitePath: String?,
    val payerUserId: String?,
    val payerStatus: String,
    val effectivePayerId: String?,
    val creatorLabel: String?,
    val payerLabel: String?,
    val effectivePayerLabel: String?,
    val unitPointsPerMinute: Int?
)
