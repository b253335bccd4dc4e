/*
 * Builds the Chinese status, plan-switch and price-change texts for the shop, plus tier
 * recommendation and quota helpers. switchMessage and changeNote both call parseDate to turn
 * server time strings into calendar dates, and they drop the date wording when parsing fails.
 * pickQuote picks which PayQuote from a map keyed by tier id and billing period goes into
 * changeNote. The wording in changeNote also depends on the current plan's billing period, which
 * resolveLabel returns. None of the functions keeps state, so they can be called in any order.
 */
package app.billing

import app.common.formatMinutes
import app.format.formatPrice as formatMoney
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId

/** 优先取当前状态的提示文案，为空白时退回预约变更的提示文案；都没有时返回 null。 */
internal fun statusNote(status: PlanStatusView?, pending: PendingPlanView?): String? {
    // A non-blank status note wins even when the pending change has its own note, and a blank
    // status note falls through to the pending one.
    status?.note?.takeIf { it.isNotBlank() }?.let { return it }
    return pending?.note?.takeIf { it.isNotBlank() }
}

/**
 * 把时间文本解析为日期：先按带偏移量的时间解析，失败再按 Instant 转到系统时区。
 * 为空白或解析失败时返回 null。
 */
internal fun parseDate(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    // When this first parse succeeds, the date is taken in the string's own offset, not in the
    // system time zone.
    var result = runCatching { OffsetDateTime.parse(s).toLocalDate() }
    if (result.exceptionOrNull() != null) {
        // This is reached only when the offset-based parse threw; if it throws as well, getOrNull
        // below yields null.
        result = runCatching { Instant.parse(s).atZone(ZoneId.systemDefault()).toLocalDate() }
    }
    return result.getOrNull()
}

/** 预约中的套餐变更提示；pending 为 null 时返回 null，日期无法解析时省略日期。 */
internal fun switchMessage(pending: PendingPlanView?): String? {
    if (pending == null) return null
    // 依次取 title、planId，都为空白时用默认名
    val targetName = pending.title?.takeIf { it.isNotBlank() } ?: pending.id?.takeIf { it.isNotBlank() } ?: "新的套餐"
    val date = parseDate(pending.effectiveAt)?.toString()
    // For example, a pending change titled Pro whose effectiveAt cannot be parsed gives 已预约 切换为
    // Pro, followed by the suffix.
    val base = if (date != null) "已预约 $date 切换为 $targetName" else "已预约 切换为 $targetName"
    return base + "；升级更高档可直接购买并抵扣预付款"
}

/** 月付报价的变更类型为以下三种之一时取月付报价，否则取年付报价。 */
internal fun pickQuote(tierId: String, quotes: Map<String, PayQuote>): PayQuote? {
    // Keys join the tier id and period with a pipe, so tier pro is looked up as pro|monthly and
    // pro|annual.
    val monthly = quotes[tierId + "|monthly"]
    val annual = quotes[tierId + "|annual"]
    // A missing monthly quote, or one with any other change type, falls back to the annual quote,
    // which may itself be null.
    return when (monthly?.changeType) {
        PlanChangeType.UPGRADE, PlanChangeType.CONTINUE_NO_PAY, PlanChangeType.DOWNGRADE -> monthly
        else -> annual
    }
}

/** 按变更类型生成报价说明文案；无需说明或缺少补差金额时返回 null。 */
internal fun changeNote(change: PayQuote, currentBilling: String?): String? {
    return when (change.changeType) {
        PlanChangeType.CONTINUE_NO_PAY -> "已有"
        PlanChangeType.UPGRADE -> {
            val currency = change.currency
            val chargeCents = change.amountCents ?: return null
            val billing = change.billing
            val targetCents = change.targetPriceCents
            val remainingCents = change.creditCents
            val prepaidCents = change.pendingCreditCents
            // 各部分金额能对上补差金额时才展示明细
            val detail = if (targetCents != null && remainingCents != null && prepaidCents >= 0 &&
                targetCents - remainingCents - prepaidCents == chargeCents
            ) {
                // Worked example: target 10000, remaining 3000, prepaid 2000 and charge 5000 pass
                // the check, so all three amounts are listed. With prepaid 0 the prepaid part is
                // left out, and any mismatch shows only the charge.
                buildString {
                    append(formatMoney(chargeCents, currency))
                    append("（")
                    append(if (billing == "annual") "年费" else "目标")
                    append(" ")
                    append(formatMoney(targetCents, currency))
                    append(" − ")
                    // The wording 剩余月费 is used only when the quote is annual and the current plan
                    // bills monthly.
                    append(if (billing == "annual" && currentBilling == "monthly") "剩余月费" else "剩余价值")
                    append(" ")
                    append(formatMoney(remainingCents, currency))
                    if (prepaidCents > 0) {
                        append(" − 预付款 ")
                        append(formatMoney(prepaidCents, currency))
                    }
                    append("）")
                }
            } else {
                formatMoney(chargeCents, currency)
            }
            "补差 " + detail + "·立即生效"
        }
        PlanChangeType.DOWNGRADE -> {
            val currency = change.currency
            val chargeCents = change.amountCents ?: return null
            // The effective date is shown as month and day only, with no year.
            val dateText = parseDate(change.effectiveAt)?.let { "${it.monthValue} 月 ${it.dayOfMonth} 日" }
            // Without a parseable date the text just says next cycle; an annual current plan adds
            // the wording about when the annual term ends.
            val effect = if (dateText == null) {
                "下个周期生效"
            } else if (currentBilling == "annual") {
                "年付到期后 " + dateText + "生效"
            } else {
                dateText + "生效"
            }
            formatMoney(chargeCents, currency) + " · " + effect + "，本周期不变"
        }
        // Which refusal text appears depends on the quote's own billing period, not on the current
        // plan's.
        PlanChangeType.UNSUPPORTED ->
            if (change.billing == "monthly") "年付只能通过年费升级" else "当前套餐暂不支持这个变更"
        else -> null
    }
}

/**
 * 当前套餐的计费周期（monthly / annual），变更说明据此措辞；没有当前套餐时为 null。预约的套餐
 * 本周期结束后才生效，不改变这里的周期。
 */
internal fun resolveLabel(plan: PlanView?, pending: PendingPlanView?): String? =
    plan?.billing?.takeIf { it.isNotBlank() }

/** 能推荐的档位：可以购买；已有套餐或已预约切换时，只推荐升级。 */
internal fun isRecommendable(
    changeOf: (String) -> BillingPeriod?,
    switchActive: Boolean,
    anyOwned: Boolean,
    tier: ShopTier,
): Boolean = tier.canPurchase && (!(switchActive || anyOwned) || changeOf(tier.id) == BillingPeriod.UPGRADE)

/** 剩余额度（毫秒）按分钟显示，如「12 分钟」「1 小时 30 分钟」；未知时为「—」。 */
internal fun formatQuota(remainingMs: Long?): String =
    if (remainingMs == null) "—" else formatMinutes((remainingMs / 60_000L).toInt().coerceAtLeast(0), false)
