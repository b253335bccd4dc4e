/*
 * Renders a Compose purchase form for one tier: the amount, a monthly/annual billing toggle with
 * prices, plan-change notes, rows of payment methods, a pay button and a status area driven by the
 * payment state. The screen holds no state of its own. The caller owns billing, selectedMethod and
 * state, receives taps through onBillingChange, onSelectMethod, onGoPay and onRetry, and
 * recomposes with the new values. Values derived at the top from quote and pending decide which
 * notes appear and whether paying is allowed. payButtonText and payNote map the PaymentState to
 * the button label and to the line shown under the button.
 */
@file:JvmName("PurchaseScreenKt")
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.LangPickerIcon
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors
import app.common.formatMinutes

@Composable
fun PurchaseScreen(
    tierName: String,
    amountCents: Int,
    monthlyPrice: String,
    annualPrice: String,
    annualTotalPrice: String,
    billing: String,
    selectedMethod: PaymentMethod,
    state: PaymentState,
    errorMessage: String? = null,
    onBillingChange: (String) -> Unit,
    onSelectMethod: (PaymentMethod) -> Unit,
    onGoPay: () -> Unit,
    onRetry: (() -> Unit)? = null,
    methods: List<PaymentMethod> = PaymentMethod.entries,
    quote: PayQuote? = null,
    plan: PlanView? = null,
    pending: PendingPlanView? = null,
    showAnnual: Boolean = true,
    modifier: Modifier = Modifier,
) {
    val c = ThemeAccessors.colors
    val shape = RoundedCornerShape(LangPickerIcon.cardRadius)
    // billing is compared with the literal keys "monthly" and "annual". Any other value gets the
    // monthly price text below, and neither toggle option looks selected.
    val isAnnual = billing == "annual"

    // 是否已有待生效的套餐变更
    val hasPending = pending != null
    val switchLine = switchMessage(pending)
    // tierLabel is used only as the second argument to changeNote.
    val tierLabel = resolveLabel(plan, pending)
    // If quote is null, the safe call yields null, which is not UPGRADE, so upgrade is false.
    val upgrade = quote?.changeType == PlanChangeType.UPGRADE
    // quote 给出的变更说明：已有待生效变更且非升级时不显示
    val changeNote = quote?.let { if (hasPending && it.changeType != PlanChangeType.UPGRADE) null else changeNote(it, tierLabel) }
    // 续费开新周期的提示：取 quote.note 中含「开启新周期」的内容，显示条件同上
    val renewNote = quote?.let { if (hasPending && it.changeType != PlanChangeType.UPGRADE) null else it }
        ?.note?.takeIf { it.isNotBlank() && it.contains("开启新周期") }
    // 升级可付；继续/降级不可付；其余情况仅在没有待生效变更时可付
    val payEnabled = when (quote?.changeType) {
        // Example: with no quote and no pending change, the else branch gives !false, so
        // payEnabled is true. With no quote but a pending change, payEnabled is false.
        PlanChangeType.UPGRADE -> true
        // These two change types disable paying whether or not a change is pending.
        PlanChangeType.CONTINUE_NO_PAY, PlanChangeType.DOWNGRADE -> false
        else -> !hasPending
    }
    // 无可用支付方式时不显示支付按钮，只给一句解释
    val canPay = methods.isNotEmpty()

    // The two padding calls stack, so the top inset is xxl + sm + md, while the sides get only lg.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = LangPickerSpacing.xxl + LangPickerSpacing.sm)
            .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.md),
        verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.sm),
    ) {
        // 标题：档位名
        Text(
            text = tierName,
            style = MaterialTheme.typography.titleMedium,
            color = c.onBackground,
        )
        // 额度
        Text(
            text = "额度：${formatMinutes(amountCents, false)}",
            style = MaterialTheme.typography.bodyMedium,
            color = c.onSurfaceVariant,
        )

        // 月付/年付二选一
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.sm),
        ) {
            // 不提供年付时只出「月付」一个选项
            val options = buildList {
                add("monthly" to "月付")
                // Monthly is added first, so it is always the left option. Each option takes
                // weight(1f), so a single option fills the row and two options split it equally.
                if (showAnnual) add("annual" to "年付")
            }
            for ((bc, label) in options) {
                val selected = billing == bc
                // The selected option gets a 2.dp primary border and an 8% primary tint.
                // Unselected options get a 1.dp outline border on the plain surface colour.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onBillingChange(bc) },
                    shape = shape,
                    color = if (selected) c.primary.copy(alpha = 0.08f) else c.surface,
                    border = BorderStroke(
                        if (selected) 2.dp else 1.dp,
                        if (selected) c.primary else c.outline,
                    ),
                ) {
                    // The annual option shows annualTotalPrice, the whole-year charge, not the
                    // per-month annualPrice.
                    Column(
                        modifier = Modifier.padding(horizontal = LangPickerSpacing.md, vertical = LangPickerSpacing.sm),
                        verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.xs),
                    ) {
                        Text(text = label, style = MaterialTheme.typography.bodyMedium, color = c.onBackground)
                        // 选项下方给出对应价格
                        Text(
                            text = if (bc == "annual") annualTotalPrice else monthlyPrice,
                            style = MaterialTheme.typography.bodySmall,
                            color = c.onSurfaceVariant,
                        )
                    }
                }
            }
        }

        if (isAnnual) {
            // Blank price strings are replaced by the placeholder text, so the sentence still
            // reads when a price is not set. annualTotalPrice is the one-time charge and
            // annualPrice the monthly equivalent.
            Text(
                text = "年付：一次性支付 ${annualTotalPrice.ifBlank { "敬请期待" }}，覆盖 12 个月；折合 ${annualPrice.ifBlank { "敬请期待" }}/月。",
                style = MaterialTheme.typography.bodySmall,
                color = c.onBackground,
            )
            Text(
                text = "年付权益：加购时长享受 9 折（档位越高折扣越大），本月额度一次性到账。",
                style = MaterialTheme.typography.bodySmall,
                color = c.primary,
            )
        } else {
            Text(
                text = "月付：每月 ${monthlyPrice.ifBlank { "敬请期待" }}，按月发放额度。",
                style = MaterialTheme.typography.bodySmall,
                color = c.onSurfaceVariant,
            )
        }

        // 变更说明优先（有待生效变更时附上其说明）；否则显示待生效变更说明
        if (!changeNote.isNullOrBlank()) {
            // A non-blank changeNote takes the bold primary slot. When a change is pending,
            // switchLine moves to a small grey line beneath it.
            Text(
                text = changeNote,
                style = MaterialTheme.typography.bodyMedium,
                color = c.primary,
                fontWeight = FontWeight.Bold,
            )
            if (hasPending) {
                Text(
                    text = switchLine ?: "",
                    style = MaterialTheme.typography.bodySmall,
                    color = c.onSurfaceVariant,
                )
            }
        } else if (!switchLine.isNullOrBlank()) {
            // switchLine reaches the bold slot only when changeNote is null or blank. This
            // happens, for example, when there is no quote but a pending change exists, or when a
            // change is pending and the quote is not an upgrade, because changeNote is then null.
            Text(
                text = switchLine,
                style = MaterialTheme.typography.bodyMedium,
                color = c.primary,
                fontWeight = FontWeight.Bold,
            )
        }
        // 已有待生效变更（非升级）时只给提示，取消走人工退款
        if (hasPending && !upgrade && quote != null) {
            // This needs a quote. With a pending change and no quote, only switchLine is shown.
            Text(
                text = "已有待生效变更；如需取消请走人工退款",
                style = MaterialTheme.typography.bodySmall,
                color = c.onSurfaceVariant,
            )
        }
        // renewNote is hidden under the same pending/non-upgrade condition as changeNote. It is
        // also shown only when quote.note contains the new-cycle phrase.
        if (!renewNote.isNullOrBlank()) {
            Text(
                text = renewNote,
                style = MaterialTheme.typography.bodySmall,
                color = c.onSurfaceVariant,
            )
        }

        // 支付方式
        if (!canPay) {
            // With an empty methods list this explanation is shown, the loop below draws nothing
            // and the pay button is omitted, so onGoPay cannot be triggered.
            Text(
                text = "现在还不能在线购买：支付渠道还没开通。开通后在这里就能直接付。",
                style = MaterialTheme.typography.bodyMedium,
                color = c.onSurfaceVariant,
            )
        }
        for (method in methods) {
            // A when used as an expression must cover every PaymentMethod entry, so adding an
            // entry requires a label here before the code compiles.
            val label = when (method) {
                PaymentMethod.WECHAT -> "微信支付"
                PaymentMethod.ALIPAY -> "支付宝"
            }
            val selectedHere = method == selectedMethod
            // Tapping a row only reports the method. The border and check mark change only after
            // the caller passes the new selectedMethod back in.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, if (selectedHere) c.primary else c.outline, shape)
                    .clickable { onSelectMethod(method) }
                    .padding(horizontal = LangPickerSpacing.md, vertical = LangPickerSpacing.sm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unselected rows show a blank instead of the check mark.
                Text(
                    text = if (selectedHere) "✓" else " ",
                    style = MaterialTheme.typography.bodyMedium,
                    color = c.primary,
                )
                Spacer(Modifier.width(LangPickerSpacing.sm))
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyMedium,
                    color = c.onBackground,
                )
            }
        }

        // 去支付按钮：不可付、PAYING、SUCCESS 时置灰
        if (canPay) {
            // The button is enabled only when payEnabled is true and the state is neither PAYING
            // nor SUCCESS. WAITING and FAILED leave it enabled, which matches the payNote texts
            // that ask the user to tap again.
            Button(
                onClick = onGoPay,
                enabled = payEnabled && (state != PaymentState.PAYING && state != PaymentState.SUCCESS),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp),
                shape = shape,
            ) {
                Text(text = payButtonText(state))
            }
        }

        // The error banner replaces payNote only when errorMessage is present. FAILED with a null
        // errorMessage falls through to payNote's FAILED text.
        if (state == PaymentState.FAILED && errorMessage != null) {
            // 支付失败：显示错误信息，可重试
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = LangPickerSpacing.xs),
                shape = RoundedCornerShape(LangPickerIcon.bannerRadius),
                color = c.primary.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, c.primary),
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.md, vertical = LangPickerSpacing.sm),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.sm),
                ) {
                    Text(
                        text = errorMessage,
                        style = MaterialTheme.typography.bodyMedium,
                        color = c.onBackground,
                        modifier = Modifier.weight(1f),
                    )
                    // When onRetry is null the retry chip is left out, but the error text still
                    // shows.
                    if (onRetry != null) {
                        val surface = shape
                        Surface(
                            modifier = Modifier.clickable(onClick = onRetry),
                            shape = surface,
                            color = c.primary.copy(alpha = 0.1f),
                        ) {
                            Text(
                                text = "重试",
                                modifier = Modifier.padding(horizontal = LangPickerSpacing.md, vertical = LangPickerSpacing.xs),
                                style = MaterialTheme.typography.bodyMedium,
                                color = c.primary,
                            )
                        }
                    }
                }
            }
        } else if (payNote(state) != null) {
            // payNote is a pure mapping of the same state, so this second call returns the same
            // non-null value checked in the condition, and the !! does not throw.
            Text(
                text = payNote(state)!!,
                style = MaterialTheme.typography.bodySmall,
                color = c.onSurfaceVariant,
            )
        }
    }
}

/**
 * Maps the payment state to the button label. FAILED and any state not listed fall back to the
 * default pay label, inviting another attempt.
 */
private fun payButtonText(state: PaymentState): String = when (state) {
    PaymentState.PAYING -> "处理中…"
    PaymentState.WAITING -> "等待确认…"
    PaymentState.SUCCESS -> "支付成功"
    else -> "去支付"
}

/**
 * Returns the explanatory line shown under the button for each listed state. Any other state gets
 * null, so no line is drawn. For FAILED this is reached only when no errorMessage was given.
 */
private fun payNote(state: PaymentState): String? = when (state) {
    PaymentState.WAITING -> "已打开支付页。完成支付后回到这里即可；若没有付款，可以再点一次「去支付」。"
    PaymentState.SUCCESS -> "支付成功，额度已到账。"
    PaymentState.FAILED -> "这次没有付成功：网络好像断了，或者支付没走完。再点一次『去支付』就行。"
    PaymentState.PAYING -> "正在跳转支付…支付完成后回到这里，额度会自动到账。"
    else -> null
}
