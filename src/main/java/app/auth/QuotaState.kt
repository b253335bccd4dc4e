package app.auth

/**
 * 免费版用量状态。
 *
 * [exhaustedAtMs] 记录观测到配额耗尽的时刻（null = 未观测到耗尽）；
 * [copyKeepingExhaustion] 换新数字时保留它。
 */
data class QuotaState(
    val remainingMs: Long? = null,
    val purchaseUrl: String? = null,
    val tier: String? = null,
    val nextResetAt: String? = null,
    val exhaustedAtMs: Long? = null,
) {
    // The account route's names for remainingMs and tier.
    val remaining: Long? get() = remainingMs
    val planLabel: String? get() = tier

    /** 换新数字但保留耗尽标记 [exhaustedAtMs]。 */
    fun copyKeepingExhaustion(
        remainingMs: Long?,
        purchaseUrl: String?,
        tier: String?,
        nextResetAt: String?,
    ) = QuotaState(
        remainingMs = remainingMs,
        purchaseUrl = purchaseUrl,
        tier = tier,
        nextResetAt = nextResetAt,
        exhaustedAtMs = exhaustedAtMs,
    )
}
