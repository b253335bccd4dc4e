/*
 * Renders two Compose screens for membership: an account summary (name, VIP badge, remaining
 * quota, service links) and a shop listing subscription tiers and minute add-ons. Both screens are
 * stateless and read `AppTheme.colors`; all data arrives as parameters and every user action
 * leaves through a callback. `AccountScreen` splits the formatted quota into a number and a
 * trailing time unit. `ShopScreen` derives the login flag, the pending switch state, a per-tier
 * change type and one recommended tier, then passes them into each `TierRow`. `TierRow` decides
 * each tier's button label and whether the button is enabled.
 */
@file:JvmName("MembershipScreens")
package app.billing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.formatMinutes
import app.ui.AppTheme
import app.ui.FontSizes
import app.ui.LangPickerIcon
import app.ui.LangPickerSpacing
import app.ui.ModuleDivider
import app.ui.Ui2PrimaryButton
import app.ui.Ui2SectionLabel
import app.ui.Ui2Skeleton

/**
 * Account page: a fixed top bar, then the caller's `header`, then a scrolling body with identity,
 * quota, service links and settings. `onOpenSettings` is wired to both the top-bar text button and
 * the settings row. `onMeetings` defaults to a no-op, so the meeting row can be tapped without
 * doing anything.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(
    name: String?,
    isVip: Boolean,
    footnote: String?,
    remainingQuota: Long?,
    header: @Composable () -> Unit = {},
    note: String?,
    onOpenSettings: () -> Unit,
    onOpenShop: () -> Unit,
    hasNote: Boolean = false,
    loading: Boolean = false,
    onMeetings: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // The outer column fills the screen so that the inner `weight(1f)` column below can take
    // whatever height the app bar and header leave.
    Column(modifier = modifier.fillMaxSize().background(colors.background)) {
        // The empty title and zero `WindowInsets` leave only the settings action, with no inset
        // padding added by the bar itself.
        TopAppBar(
            title = {},
            actions = {
                TextButton(onClick = onOpenSettings) {
                    Text(
                        text = "设置",
                        color = colors.textSecondary,
                    )
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
            ),
        )
        // The header sits outside the scroll container, so it stays put while the body scrolls.
        header()
        // Without `weight(1f)` the scrolling column would measure at unbounded height inside the
        // outer column.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Avatar letter: the first character of the trimmed name, uppercased. A null name,
                // or one that is blank after trimming, falls back to the default glyph; for
                // example "  anna" gives "A" and "   " gives the fallback.
                Avatar(text = name?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: "译")
                Spacer(Modifier.size(LangPickerSpacing.md))
                Column(modifier = Modifier.weight(1f)) {
                    // A blank name is treated like a missing one, so the loading text or the
                    // signed-out text shows instead.
                    Text(
                        text = name?.takeIf { it.isNotBlank() }
                            ?: if (loading) "正在读取账号…" else "未登录",
                        color = colors.textPrimary,
                        fontSize = FontSizes.title,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(Modifier.size(LangPickerSpacing.xs / 2))
                    // The loading label takes priority over `isVip`, so a VIP user sees the
                    // reading label until `loading` turns false.
                    IdentityBadge(text = if (loading) "读取中…" else if (isVip) "VIP 会员" else "普通用户")
                }
            }
            ModuleDivider(Modifier.padding(horizontal = LangPickerSpacing.lg))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.md),
            ) {
                Text("剩余额度", color = colors.textSecondary, fontSize = FontSizes.label)
                Spacer(Modifier.size(LangPickerSpacing.xs))
                Row(verticalAlignment = Alignment.Bottom) {
                    // Splits a trailing time unit ("分钟", "小时", "分") off the formatted quota
                    val parts = if (loading && remainingQuota == null) {
                        // The ellipsis placeholder shows only while loading with no quota yet; a
                        // known quota is still formatted during loading.
                        Pair("…", "")
                    } else {
                        val formatted = formatQuota(remainingQuota)
                        // The split needs a space that is neither the first nor the last
                        // character. For example "12 小时" gives value "12" and unit "小时"; "12" or
                        // "12 " keeps the whole text as the number.
                        val spaceIndex = formatted.lastIndexOf(' ')
                        if (spaceIndex > 0 && spaceIndex < formatted.length - 1) {
                            val value = formatted.substring(0, spaceIndex)
                            val unit = formatted.substring(spaceIndex + 1)
                            // Any other trailing word stays inside the big number text rather than
                            // being shown as a separate, smaller unit.
                            if (!unit.endsWith("分钟") && !unit.endsWith("小时") && !unit.endsWith("分")) {
                                Pair(formatted, "")
                            } else {
                                Pair(value, unit)
                            }
                        } else {
                            Pair(formatted, "")
                        }
                    }
                    Text(
                        text = parts.first,
                        color = colors.accent,
                        fontSize = FontSizes.headline,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The unit gets its own smaller text with bottom padding so that it lines up
                    // near the baseline of the larger number in the bottom-aligned row.
                    if (parts.second.isNotBlank()) {
                        Spacer(Modifier.size(LangPickerSpacing.xs))
                        Text(
                            text = parts.second,
                            modifier = Modifier.padding(bottom = LangPickerSpacing.xs),
                            color = colors.textSecondary,
                            fontSize = FontSizes.title,
                        )
                    }
                    // The weighted spacer pushes the optional note to the right end of the quota
                    // row.
                    Spacer(Modifier.weight(1f))
                    // A note appears only when `hasNote` is true and `note` is non-blank; if
                    // `hasNote` is true with a blank note, neither the note nor the fixed new-user
                    // line below is shown.
                    if (hasNote) {
                        note?.takeIf { it.isNotBlank() }?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(bottom = LangPickerSpacing.xs),
                                color = colors.textSecondary,
                                fontSize = FontSizes.caption,
                            )
                        }
                    }
                }
                // The fixed free-quota line is the alternative to the note and appears whenever
                // `hasNote` is false.
                if (!hasNote) {
                    Spacer(Modifier.size(LangPickerSpacing.xs))
                    Text(
                        "新用户赠送 60 分钟为一次性额度，用完需购买",
                        color = colors.textSecondary,
                        fontSize = FontSizes.caption,
                    )
                }
                Spacer(Modifier.size(LangPickerSpacing.sm))
                Text(
                    "按分钟消耗 · 暂停或结束时不再计费",
                    color = colors.textSecondary,
                    fontSize = FontSizes.caption,
                )
                Spacer(Modifier.size(LangPickerSpacing.xs))
            }
            // Service section: the meeting and shop entries, separated by a full-width divider.
            Ui2SectionLabel(
                "服务",
                Modifier.padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.xs),
            )
            ActionRow(
                icon = Icons.Filled.Call,
                title = "会议",
                subtitle = "邀请码加入、发起同传会议",
                onClick = onMeetings,
            )
            ModuleDivider()
            ActionRow(
                icon = Icons.Filled.ShoppingCart,
                title = "商城",
                subtitle = "充值时长",
                onClick = onOpenShop,
            )
            Ui2SectionLabel(
                "其他",
                Modifier
                    .padding(horizontal = LangPickerSpacing.lg)
                    .padding(top = LangPickerSpacing.md, bottom = LangPickerSpacing.xs),
            )
            ActionRow(
                icon = Icons.Filled.Settings,
                title = "设置",
                subtitle = "字幕与声音、悬浮窗、录音、账号",
                onClick = onOpenSettings,
            )
            Spacer(Modifier.size(LangPickerSpacing.xl))
        }
    }
}

/**
 * One tappable list row: the whole width is clickable, and the container is transparent so the
 * screen background shows through. Both icons are decorative (no content description), so the
 * title and subtitle carry the meaning.
 */
@Composable
private fun ActionRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    ListItem(
        headlineContent = { Text(title) },
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        supportingContent = { Text(subtitle) },
        leadingContent = { Icon(icon, contentDescription = null, tint = colors.textSecondary) },
        trailingContent = {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.textSecondary,
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

@Composable
private fun Avatar(text: String) {
    // Square tile sized `xxl + lg`, with rounded corners from the shared icon radius, centring a
    // single glyph.
    Box(
        modifier = Modifier
            .size(LangPickerSpacing.xxl + LangPickerSpacing.lg)
            .background(AppTheme.colors.avatarBackground, RoundedCornerShape(LangPickerIcon.cornerRadius)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = AppTheme.colors.avatarContent,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * Small rounded chip showing the identity label chosen in `AccountScreen`.
 */
@Composable
private fun IdentityBadge(text: String) {
    val colors = AppTheme.colors
    Box(
        modifier = Modifier
            .background(colors.badgeBackground, RoundedCornerShape(LangPickerIcon.cornerRadius))
            .padding(horizontal = LangPickerSpacing.sm, vertical = LangPickerSpacing.xs / 2),
    ) {
        Text(text = text, color = colors.textSecondary, fontSize = FontSizes.caption)
    }
}

/**
 * Shop page. `catalog` drives the loading, unavailable or ready display; `tiers` maps tier ids to
 * change quotes; `switchInfo` marks a pending plan switch. Each tier button calls `onBuy(tier,
 * false)`. The add-on button calls `onSignIn`, and `minMinutes` and `stepMinutes` are used only
 * for its description text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShopScreen(
    catalog: ShopState,
    title: String?,
    onBack: () -> Unit,
    onBuy: (ShopTier, Boolean) -> Unit,
    onSignIn: () -> Unit = {},
    minMinutes: Int = 120,
    stepMinutes: Int = 60,
    onRetry: () -> Unit = {},
    onHelp: (() -> Unit)? = null,
    subtitle: String? = null,
    tiers: Map<String, PayQuote> = emptyMap(),
    override: PlanView? = null,
    switchInfo: PendingPlanView? = null,
    backTitle: String = "‹ 账号",
    modifier: Modifier = Modifier,
) {
    // Only `ReadyState` carries tiers; for the loading and unavailable states `list` is empty.
    val ready = catalog as? ReadyState
    val list = ready?.tiers ?: emptyList()
    val colors = AppTheme.colors
    // `loginRequired` is true exactly when `title` is non-null and non-blank. It enables the tier
    // buttons and the add-on button, and hides the "no purchase entry" notice.
    val loginRequired = !(title == null || title.isBlank())
    // `switchActive` is passed to each row as `isVisible`, and it also feeds `isRecommendable`.
    val switchActive = switchInfo != null
    val identity = switchMessage(switchInfo)
    val changeLabel = resolveLabel(override, switchInfo)
    // Remembered per `tiers` map, so the lambda keeps its identity across recompositions until the
    // quote map changes. It yields null when no quote is found for the id.
    val changeOf = remember(tiers) { { tierId: String -> pickQuote(tierId, tiers)?.changeType } }
    val anyOwned = list.any { it.owned }
    // Prefers the first eligible "best value" tier, then any eligible tier
    val recommended = list.firstOrNull {
        // A tier carrying the best-value badge wins only if `isRecommendable` also accepts it.
        // Otherwise the first accepted tier in list order is used, and if none is accepted
        // `recommended` is null and every row uses the outlined button.
        it.badge == ShopBadge.BEST_VALUE && isRecommendable(changeOf, switchActive, anyOwned, it)
    }?.id ?: list.firstOrNull { isRecommendable(changeOf, switchActive, anyOwned, it) }?.id
    Column(modifier = modifier.fillMaxSize().background(colors.background)) {
        TopAppBar(
            title = {},
            navigationIcon = {
                TextButton(onClick = onBack) {
                    Text(backTitle)
                }
            },
            actions = {
                onHelp?.let {
                    // The help icon appears only when a callback is supplied.
                    IconButton(onClick = it) {
                        Icon(Icons.Filled.Info, contentDescription = "帮助")
                    }
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
            ),
        )
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
        ) {
            if (!subtitle.isNullOrBlank()) {
                Text(
                    subtitle,
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.xs),
                    color = colors.textSecondary,
                    fontSize = FontSizes.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            // `identity` comes from `switchMessage(switchInfo)` and is shown in the accent colour
            // when non-blank.
            if (!identity.isNullOrBlank()) {
                Text(
                    identity,
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.xs),
                    color = colors.accent,
                    fontSize = FontSizes.caption,
                )
            }
            // This `when` is an expression with no `else`, so it must cover every `ShopState`
            // case. Loading yields no message because skeletons are shown instead; an empty ready
            // list gives a message without a retry button.
            val unavailable = when (catalog) {
                LoadingState -> null
                UnavailableState -> "暂时无法获取档位，请稍后重试。"
                is ReadyState -> if (catalog.tiers.isEmpty()) {
                    "当前没有可购买的档位。"
                } else {
                    null
                }
            }
            if (unavailable != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.sm),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        unavailable,
                        modifier = Modifier.weight(1f),
                        color = colors.textSecondary,
                        fontSize = FontSizes.body,
                    )
                    // Retry is offered only for `UnavailableState`, not for an empty catalog.
                    if (catalog is UnavailableState) {
                        OutlinedButton(
                            onClick = onRetry,
                            shape = RoundedCornerShape(LangPickerIcon.cornerRadius),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = colors.accent,
                            ),
                            border = BorderStroke(0.dp, colors.outline),
                        ) { Text("重试") }
                    }
                }
            }
            val isLoading = catalog is LoadingState
            if (isLoading) {
                Column(
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.sm),
                    verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.md),
                ) {
                    // Four fixed 96dp placeholders stand in for tier rows; their count is not tied
                    // to the real tier count.
                    repeat(4) {
                        Ui2Skeleton(
                            Modifier.fillMaxWidth().height(96.dp),
                            LangPickerIcon.cornerRadius,
                        )
                    }
                }
            }
            // The `isLoading` check is redundant with `list` being empty during loading, since
            // `list` is non-empty only for `ReadyState`.
            if (!isLoading && list.isNotEmpty()) {
                Column(
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.lg),
                ) {
                    list.forEachIndexed { i, tier ->
                        val quote = pickQuote(tier.id, tiers)
                        // `period` goes to `TierRow` and selects the button label and the enabled
                        // state; a null quote leaves it null.
                        val period = quote?.changeType ?: pickQuote(tier.id, tiers)?.changeType
                        // A change note is built only for an upgrade or downgrade quote; other
                        // change types and missing quotes give null, so the row adds no extra
                        // line.
                        val delta = quote
                            ?.takeIf { it.changeType == BillingPeriod.UPGRADE || it.changeType == BillingPeriod.DOWNGRADE }
                            ?.let { q -> changeNote(q, changeLabel) }
                        val isSelected = tier.id == recommended
                        val pendingId = switchInfo?.id
                        // `onAction` is remembered per `onBuy` and `tier`, and it always passes
                        // `false` as the second `onBuy` argument.
                        TierRow(
                            tier = tier,
                            isSelected = isSelected,
                            isEnabled = loginRequired,
                            period = period,
                            note = delta,
                            isVisible = switchActive,
                            currentPlanId = pendingId,
                            onAction = remember(onBuy, tier) { { onBuy(tier, false) } },
                        )
                        // Dividers go only between rows, so n tiers get n - 1 dividers.
                        if (i < list.lastIndex) ModuleDivider()
                    }
                }
            }
            ModuleDivider(Modifier.padding(horizontal = LangPickerSpacing.lg))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "加购时长",
                        color = colors.textPrimary,
                        fontSize = FontSizes.title,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // With the defaults, the text is built from `formatMinutes(120, false)` and
                    // `formatMinutes(60, false)`.
                    Text(
                        "单独购买，不随订阅到期；" + formatMinutes(minMinutes, false) + "起、" +
                            formatMinutes(stepMinutes, false) + "步进",
                        color = colors.textSecondary,
                        fontSize = FontSizes.caption,
                    )
                }
                Spacer(Modifier.size(LangPickerSpacing.md))
                // The 48dp minimum height keeps the button at a usual touch-target size; while
                // `loginRequired` is false it is disabled and greyed out.
                OutlinedButton(
                    onClick = onSignIn,
                    modifier = Modifier.heightIn(min = 48.dp),
                    enabled = loginRequired,
                    shape = RoundedCornerShape(LangPickerIcon.cornerRadius),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = colors.accent,
                        disabledContentColor = colors.textSecondary,
                    ),
                    border = BorderStroke(0.dp, colors.outline),
                ) {
                    Text("前往购买入口")
                }
            }
            // This notice explains the disabled purchase controls and appears only when
            // `loginRequired` is false.
            if (!loginRequired) {
                Text(
                    "暂时拿不到购买入口，还不能在这里下单。",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.md),
                    color = colors.textSecondary,
                    fontSize = FontSizes.caption,
                )
            }
            Text(
                "购买后一般不退款；如遇支付异常，请联系客服人工处理。",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.lg, vertical = LangPickerSpacing.sm),
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
            Spacer(Modifier.size(LangPickerSpacing.xl))
        }
    }
}

/**
 * Rounded tag drawn with the accent colour at 10% alpha behind accent-coloured text.
 */
@Composable
private fun TierBadgeLabel(text: String) {
    val colors = AppTheme.colors
    Box(
        modifier = Modifier
            .background(colors.accent.copy(alpha = 0.1f), RoundedCornerShape(LangPickerIcon.cornerRadius))
            .padding(horizontal = LangPickerSpacing.sm, vertical = LangPickerSpacing.xs / 4),
    ) {
        Text(text, color = colors.accent, fontSize = FontSizes.label)
    }
}

/**
 * One tier card: quantity and badges on the left, price and action button on the right. An owned
 * tier gets an accent border. `currentPlanId` is the pending switch target, and `isVisible` says
 * whether a switch is active.
 */
@Composable
private fun TierRow(
    tier: ShopTier,
    isSelected: Boolean,
    isEnabled: Boolean,
    period: BillingPeriod?,
    note: String?,
    isVisible: Boolean,
    currentPlanId: String?,
    onAction: () -> Unit,
) {
    val colors = AppTheme.colors
    val quotaNote = tier.periodLabel
    // `annualAddonBps` is read as thousandths; for example 8500 gives 8.5 and renders "8.5 折",
    // while 8000 renders "8 折".
    val annualDiscount = tier.annualAddonBps
    // Discount is stored in thousandths and shown as "折"
    val discount = if (annualDiscount in 1 until 10000) {
        // Values outside 1..9999, including 0, negative values and 10000 or more, show no discount
        // line.
        val value = annualDiscount / 1000.0
        if (value % 1.0 == 0.0) {
            "${value.toInt()} 折"
        } else {
            "%.1f 折".format(value)
        }
    } else {
        null
    }
    // The border sits between the outer vertical padding and the inner padding, so it encloses the
    // content with an inner gap and keeps a gap to the neighbouring rows.
    val ownedBorder = if (tier.owned) {
        Modifier.border(2.dp, colors.accent, RoundedCornerShape(LangPickerIcon.cornerRadius))
    } else {
        Modifier
    }
    // Order matters here. A pending switch target beats ownership, and ownership beats the period.
    // Any period other than CONTINUE_NO_PAY, including null, reads "购买".
    val actionLabel = if (tier.id == currentPlanId) {
        "已预约"
    } else if (tier.owned) {
        "已有"
    } else if (period == BillingPeriod.UPGRADE) {
        "升级"
    } else if (period == BillingPeriod.DOWNGRADE) {
        "降级"
    } else if (period != BillingPeriod.CONTINUE_NO_PAY) {
        "购买"
    } else {
        "已有"
    }
    // A tier must be purchasable, not the pending target, and not CONTINUE_NO_PAY. While a switch is
    // active, only upgrades stay enabled.
    val actionable = tier.canPurchase && tier.id != currentPlanId && period != BillingPeriod.CONTINUE_NO_PAY &&
        (!isVisible || period == BillingPeriod.UPGRADE)
    // A selected and enabled card shows a primary button; unselected cards get an outlined one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = LangPickerSpacing.xs)
            .then(ownedBorder)
            .padding(LangPickerSpacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (tier.unlimited) "无限额度" else tier.quantityLabel,
                    color = colors.textPrimary,
                    fontSize = FontSizes.title,
                    fontWeight = FontWeight.SemiBold,
                )
                // A badge is added after the quantity only for the two known badge values; `null`
                // adds nothing.
                when (tier.badge) {
                    ShopBadge.BEST_SELLER -> {
                        Spacer(Modifier.size(LangPickerSpacing.sm))
                        TierBadgeLabel("最畅销")
                    }
                    ShopBadge.BEST_VALUE -> {
                        Spacer(Modifier.size(LangPickerSpacing.sm))
                        TierBadgeLabel("最划算")
                    }
                    null -> Unit
                }
                if (tier.owned) {
                    Spacer(Modifier.size(LangPickerSpacing.sm))
                    Text("已有", color = colors.accent, fontSize = FontSizes.label)
                }
            }
            // An unlimited tier shows a fixed line; otherwise the monthly label gets " · " plus
            // `periodLabel` only when that label is non-blank.
            Text(
                text = if (tier.unlimited) {
                    "额度不限"
                } else {
                    buildString {
                        append("每月额度")
                        if (quotaNote.isNotBlank()) {
                            append(" · ")
                            append(quotaNote)
                        }
                    }
                },
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
            if (discount != null) {
                Text(text = "年付加购 $discount", color = colors.accent, fontSize = FontSizes.caption)
            }
            val annualPrice = tier.annualTotalPrice
            // The annual line appears only when `annualTotalPrice` is non-blank. It then shows
            // that total per year followed by `annualPrice` per month.
            if (annualPrice.isNotBlank()) {
                Text(
                    text = buildString {
                        append("年付 ")
                        append(annualPrice)
                        append("/年 · 每月 ")
                        append(tier.annualPrice)
                    },
                    color = colors.accent,
                    fontSize = FontSizes.caption,
                )
            }
            if (!note.isNullOrBlank()) {
                Text(note, color = colors.accent, fontSize = FontSizes.caption)
            }
        }
        Spacer(Modifier.size(LangPickerSpacing.md))
        Column(horizontalAlignment = Alignment.End) {
            // A price shows with the per-month suffix only when it is not flagged coming soon and
            // is non-blank. Otherwise the placeholder text appears in the smaller title size.
            val hasPrice = !tier.priceComingSoon && tier.price.isNotBlank()
            Text(
                text = if (hasPrice) tier.price + "/月" else "敬请期待",
                color = if (hasPrice) colors.accent else colors.textSecondary,
                fontSize = if (hasPrice) FontSizes.price else FontSizes.title,
                fontWeight = FontWeight.SemiBold,
            )
            // The button depends only on `isEnabled` and `priceComingSoon`, so a tier with a blank
            // price that is not flagged coming soon still gets a button. Whether it can be pressed
            // is decided by `actionable`, not by its presence; for example, during an active
            // switch a tier with period DOWNGRADE shows "降级" but stays disabled.
            if (isEnabled && !tier.priceComingSoon) {
                Spacer(Modifier.size(LangPickerSpacing.xs))
                if (isSelected) {
                    Ui2PrimaryButton(
                        actionLabel,
                        onAction,
                        enabled = actionable,
                        minHeight = 48.dp,
                    )
                } else {
                    // A disabled outlined button switches to the disabled outline colour, so a
                    // blocked tier looks different from an available one.
                    OutlinedButton(
                        onClick = onAction,
                        modifier = Modifier.heightIn(min = 48.dp),
                        enabled = actionable,
                        shape = RoundedCornerShape(LangPickerIcon.cornerRadius),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = colors.accent,
                            disabledContentColor = colors.textSecondary,
                        ),
                        border = BorderStroke(0.dp, if (!actionable) colors.outlineDisabled else colors.outline),
                    ) {
                        Text(actionLabel)
                    }
                }
            }
        }
    }
}
