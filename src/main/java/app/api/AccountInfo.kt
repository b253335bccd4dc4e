package app.api

/**
 * Only tester, enterprise and features are non-null; every other field may be absent.
 */
data class AccountInfo(
    val userId: String?,
    val email: String?,
    val emailVerified: Boolean?,
    val remainingMs: Long?,
    val purchaseUrl: String?,
    val nextResetAt: String?,
    val tier: String?,
    val defaultContext: String?,
    val membership: String?,
    val membershipUntil: String?,
    val tester: Boolean,
    val enterprise: Boolean,
    val features: Map<String, String>,
) {
    private companion object {
        val paidTiers = setOf("vip", "member", "premium", "subscriber", "true")
    }
}
