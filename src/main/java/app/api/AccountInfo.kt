package app.api

import java.util.Locale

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
    val features: Map<String, Boolean>,
) {
    /**
     * Trimmed and lowercased with Locale.ROOT, so " VIP " and "vip" both count; a null membership
     * does not.
     */
    val premium: Boolean get() = membership?.trim()?.lowercase(Locale.ROOT) in paidTiers

    private companion object {
        val paidTiers = setOf("vip", "member", "premium", "subscriber", "true")
    }
}
