/*
 * Renders the meeting feature in Compose: a lobby that lists meeting groups and opens create or
 * join sheets, and a room screen that shows live status, who pays, a quota estimate, a scrolling
 * list of lines and host-only controls. The room screen first turns the billing state, the current
 * user id and the manage flag into a PayerViewState, then hands that to PayerSection. Menus and
 * buttons here only set local flags such as which sheet or dialog is open. The sheets and dialogs
 * are drawn after the Scaffold, based on those flags. Every real action goes back to the caller
 * through callbacks, and connection error strings become user messages in toUserErrorMessage.
 */
@file:JvmName("MeetingComposables")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.meeting.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.Dimens
import app.ui.FontSizes
import app.ui.Radii
import app.ui.ThemeAccessors
import app.ui.Ui2PrimaryButton
import app.ui.createQrBitmap
import kotlin.math.min

/**
 * Bottom bar for users who can manage the room: one wide primary button plus an overflow menu.
 * Each menu item closes the menu and then calls exactly one callback, so the parent decides what
 * each entry does.
 */
@Composable
private fun HostActionBar(
    showStart: Boolean,
    isLive: Boolean,
    isReconnecting: Boolean,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onRequestQr: () -> Unit,
    onRegenerate: () -> Unit,
    onToggle: (Boolean) -> Unit,
    onBack: () -> Unit,
    onLeave: () -> Unit,
    onMore: () -> Unit,
) {
    val colors = ThemeAccessors.colors
    // Menu visibility is local to this bar and is not keyed, so it survives recomposition. Every
    // item sets it back to false before calling its callback, so the menu is already closed when
    // the callback opens a sheet or dialog.
    var menuOpen by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background, RectangleShape)
            .navigationBarsPadding()
            .padding(horizontal = Dimens.spacingScreen, vertical = Dimens.spacingLarge),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showStart is true, the accent-colored button is shown and it calls onStop. When
        // showStart is false, the primary button is shown and it calls onStart. Both have weight
        // 1f and a 52dp minimum height, so the bar keeps the same height in either state.
        if (showStart) {
            Button(
                onClick = onStop,
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 52.dp),
                shape = RoundedCornerShape(Radii.radiusFull),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = colors.textPrimary,
                ),
            ) {
                Text(text = "结束同传", color = colors.textPrimary)
            }
        } else {
            Ui2PrimaryButton(
                "开始同传",
                onStart,
                Modifier.weight(1f),
                minHeight = 52.dp,
                fontSize = FontSizes.button,
            )
        }
        Spacer(modifier = Modifier.width(Dimens.spacingLarge))
        // The Box anchors the DropdownMenu to the overflow icon, so the menu opens next to the
        // icon and not at the row's start.
        Box {
            IconButton(
                onClick = { menuOpen = true },
                modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = "更多", tint = colors.textPrimary)
            }
            DropdownMenu(
                expanded = menuOpen,
                onDismissRequest = { menuOpen = false },
                containerColor = colors.surface,
            ) {
                DropdownMenuItem(
                    text = { Text("邀请成员", color = colors.textPrimary) },
                    onClick = {
                        menuOpen = false
                        onRequestQr()
                    },
                )
                DropdownMenuItem(
                    text = { Text("成员管理", color = colors.textPrimary) },
                    onClick = {
                        menuOpen = false
                        onRegenerate()
                    },
                )
                // The label is chosen from isLive, and onToggle receives the inverse. For example,
                // with isLive true the item shows the unlock text and calls onToggle(false).
                DropdownMenuItem(
                    text = { Text(if (isLive) "解除锁定" else "锁定加入", color = colors.textPrimary) },
                    onClick = {
                        menuOpen = false
                        onToggle(!isLive)
                    },
                )
                DropdownMenuItem(
                    text = { Text("会议设置", color = colors.textPrimary) },
                    onClick = {
                        menuOpen = false
                        onBack()
                    },
                )
                // This extra item appears only while isReconnecting is true, and it calls onLeave.
                if (isReconnecting) {
                    DropdownMenuItem(
                        text = { Text("会议摘要", color = colors.textPrimary) },
                        onClick = {
                            menuOpen = false
                            onLeave()
                        },
                    )
                }
                // The last item is drawn in the warning color and calls onMore.
                DropdownMenuItem(
                    text = { Text("解散会议", color = colors.warning) },
                    onClick = {
                        menuOpen = false
                        onMore()
                    },
                )
            }
        }
    }
}

/**
 * One list row for a meeting group. Tapping the row calls onJoin. The trailing menu's first item
 * calls onOpen, and its second, warning-colored item calls onEdit.
 */
@Composable
internal fun MeetingGroupRow(
    group: MeetingGroup,
    onJoin: () -> Unit,
    onOpen: () -> Unit,
    onEdit: () -> Unit,
) {
    val colors = ThemeAccessors.colors
    // Keyed on group.id, so if this slot is reused for a different group, its menu starts closed.
    var menuExpanded by remember(group.id) { mutableStateOf(false) }
    val secondary = group.title
    // A non-blank note replaces the group title as headline.
    val headline = group.note?.takeIf { it.isNotBlank() } ?: secondary
    // The transparent container lets the lobby background show through. The group id is shown as
    // caption text under the headline.
    ListItem(
        headlineContent = {
            Text(text = headline, color = colors.textPrimary)
        },
        modifier = Modifier.clickable(onClick = onJoin),
        supportingContent = {
            Text(text = group.id, color = colors.textSecondary, fontSize = FontSizes.caption)
        },
        trailingContent = {
            Box {
                IconButton(onClick = { menuExpanded = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "更多", tint = colors.textSecondary)
                }
                DropdownMenu(
                    expanded = menuExpanded,
                    onDismissRequest = { menuExpanded = false },
                    containerColor = colors.surface,
                ) {
                    DropdownMenuItem(
                        text = { Text("编辑", color = colors.textPrimary) },
                        onClick = {
                            menuExpanded = false
                            onOpen()
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("删除", color = colors.warning) },
                        onClick = {
                            menuExpanded = false
                            onEdit()
                        },
                    )
                }
            }
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Invite sheet body. The QR block and its share button appear only when link is non-null. The code
 * block has two forms: with no code there is an explanation and a regenerate button, and with a
 * code there are copy actions.
 */
@Composable
fun MeetingInviteSheetContent(
    code: String?,
    link: String?,
    onRegenerateInvite: () -> Unit,
    onCopy: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = ThemeAccessors.colors
    // The Android context is needed only to reach the clipboard system service in the copy
    // handlers below.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spacingSheet)
            .padding(bottom = Dimens.spacingSheet),
    ) {
        Text(
            text = "邀请成员",
            color = colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        if (link != null) {
            Spacer(modifier = Modifier.size(Dimens.spacingSection))
            // factory runs once for this view, and update redraws the QR image whenever the link
            // changes.
            val qrBitmap = remember(link) { createQrBitmap(link) }
            // The QR image view is limited to 220–260dp in height and fills the width, so the
            // bitmap scales inside those bounds.
            AndroidView(
                factory = { viewContext ->
                    ImageView(viewContext).apply { setImageBitmap(qrBitmap) }
                },
                update = { view -> view.setImageBitmap(qrBitmap) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(220.dp, 260.dp),
            )
            // This button only calls onCopy. Unlike the code actions further down, it does not
            // write to the clipboard itself.
            Button(
                onClick = onCopy,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacingLarge)
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(Radii.radiusFull),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = colors.textPrimary,
                ),
            ) {
                Text(text = "分享二维码", color = colors.textPrimary)
            }
        }
        Spacer(modifier = Modifier.size(Dimens.spacingSection))
        // A null code is the case where the code cannot be shown again. The only way forward
        // offered here is onRegenerateInvite, and the caller is expected to supply a fresh code.
        if (code == null) {
            Text(
                text = "邀请码只在创建或重新生成时显示一次；重新生成会让旧链接失效。",
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
            Button(
                onClick = onRegenerateInvite,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacingSection)
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(Radii.radiusFull),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = colors.textPrimary,
                ),
            ) {
                Text(text = "重新生成邀请", color = colors.textPrimary)
            }
        } else {
            // Tapping the code copies the raw code under the clip label "invite". The as? cast
            // turns a missing clipboard service into a no-op instead of a crash.
            Text(
                text = code,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .clickable {
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                            ?.setPrimaryClip(ClipData.newPlainText("invite", code))
                    }
                    .padding(vertical = Dimens.spacingLarge),
                color = colors.textPrimary,
                fontSize = FontSizes.caption,
            )
            // Copies the link when there is one, and falls back to the code otherwise. For
            // example, link null and code "ABC" puts "ABC" on the clipboard.
            Ui2PrimaryButton(
                "复制邀请链接",
                {
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                        ?.setPrimaryClip(ClipData.newPlainText("invite", link ?: code))
                },
                Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacingLarge),
                minHeight = 48.dp,
                fontSize = FontSizes.label,
            )
            Text(
                text = "扫码或复制链接加入；未被锁定且主持人还在时可重新加入。",
                modifier = Modifier.padding(top = Dimens.spacingLarge),
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
        }
    }
}

/**
 * Lobby screen. It lists ui.groups and keeps the draft inputs for the create and join sheets at
 * screen level, so text typed into a sheet is still there after the sheet is closed and opened
 * again.
 */
@Composable
fun MeetingLobbyScreen(
    ui: MeetingLobbyUi,
    onBack: () -> Unit,
    onCreate: (String, String, Int) -> Unit,
    onJoin: (String) -> Unit,
    onOpenGroup: (MeetingGroup) -> Unit,
    showBack: Boolean = false,
    onDismiss: () -> Unit = {},
    onEditGroup: (MeetingGroup) -> Unit = {},
    onDeleteGroup: (MeetingGroup) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = ThemeAccessors.colors
    // A single enum holds the open sheet, so at most one of the join or create sheets is shown at
    // a time. Setting it back to None removes the sheet from composition.
    var sheet by remember { mutableStateOf(MeetingSheetState.None) }
    var newTitle by remember { mutableStateOf("") }
    // The create form starts in the "per_member" billing mode with "60" minutes. Minutes are kept
    // as text, and the create sheet content handles parsing them.
    var newBillingMode by remember { mutableStateOf("per_member") }
    var newMinutes by remember { mutableStateOf("60") }
    var joinCode by remember { mutableStateOf("") }
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = colors.textPrimary)
                }
                Text(
                    text = "会议",
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                TextButton(onClick = { sheet = MeetingSheetState.Join }) {
                    Text(text = "加入会议", color = colors.textPrimary)
                }
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { sheet = MeetingSheetState.Create },
                containerColor = colors.accent,
            ) {
                Icon(Icons.Default.Add, contentDescription = "创建会议", tint = colors.textPrimary)
            }
        },
        containerColor = colors.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // For each group, the row's callbacks are forwarded with the group attached: onJoin
            // goes to onOpenGroup, onOpen goes to onEditGroup, and onEdit goes to onDeleteGroup.
            items(ui.groups) { group ->
                MeetingGroupRow(
                    group = group,
                    onJoin = { onOpenGroup(group) },
                    onOpen = { onEditGroup(group) },
                    onEdit = { onDeleteGroup(group) },
                )
            }
        }
    }
    // Sheets are composed after the Scaffold, so they sit on top of it. A swipe or outside tap
    // resets the state to None.
    if (sheet == MeetingSheetState.Join) {
        MeetingSheet(onDismissRequest = { sheet = MeetingSheetState.None }) {
            // The join sheet reads ui.loading and ui.error directly and passes onJoin through
            // unchanged. The entered code lives in joinCode.
            MeetingJoinSheetContent(joinCode, { joinCode = it }, ui.loading, ui.error, onJoin)
        }
    }
    // Host-pays needs a plan: showBack locks it, and onDismiss opens where to get one.
    if (sheet == MeetingSheetState.Create) {
        // The create sheet gets ui.busy rather than ui.loading, plus all three draft fields paired
        // with their setters, in positional order.
        MeetingSheet(onDismissRequest = { sheet = MeetingSheetState.None }) {
            MeetingCreateSheetContent(
                newTitle,
                { newTitle = it },
                newBillingMode,
                { newBillingMode = it },
                newMinutes,
                { newMinutes = it },
                ui.busy,
                ui.error,
                onCreate,
                showBack,
                onDismiss,
            )
        }
    }
}

/**
 * Room screen. It combines caller-supplied state and callbacks into a top status bar, the payer
 * and quota section, a progress bar, the line list, an optional host bar, and overlaid sheets and
 * dialogs. Only which sheet is open, the dialog flags and the scroll position are kept locally.
 */
@Composable
fun MeetingRoomScreen(
    title: String,
    isLive: Boolean,
    count: Int,
    maxCount: Int,
    limit: Int,
    billingMode: String,
    lines: List<MeetingLine>,
    rate: Float,
    durationMs: Long?,
    isReconnecting: Boolean,
    code: String?,
    link: String?,
    members: List<MeetingMember> = emptyList(),
    speakerLimit: Int = 60,
    canManage: Boolean = false,
    isActive: Boolean = false,
    summary: MeetingSummary? = null,
    isHost: Boolean = false,
    billing: BillingState = BillingState("host_pays", null, null, null, null, null, null, null),
    myUserId: String? = null,
    errorText: String? = null,
    noticeText: String? = null,
    onBack: () -> Unit,
    onLeave: () -> Unit,
    onStartLive: () -> Unit,
    onStopLive: () -> Unit,
    onRequestQr: () -> Unit,
    onRegenerateInvite: () -> Unit,
    onSetSpeaker: (MeetingMember, Boolean) -> Unit,
    onRemoveMember: (MeetingMember) -> Unit,
    onToggleLock: (Boolean) -> Unit,
    onUpdateSettings: (String, Int, Int) -> Unit,
    onDissolve: () -> Unit,
    onRequestSummary: () -> Unit,
    onDismissSummary: () -> Unit,
    onRetry: () -> Unit = {},
    onRespondPayer: (Boolean) -> Unit = {},
    onCancelPayer: () -> Unit = {},
    onRequestPayer: (MeetingMember) -> Unit = {},
    onCopyInvite: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = ThemeAccessors.colors
    // Holds which room sheet is open, either invite or members. The settings and dissolve dialogs
    // use their own booleans, so one of them can be open at the same time as a sheet.
    var sheet by remember { mutableStateOf(RoomSheetState.None) }
    var settingsOpen by remember { mutableStateOf(false) }
    var dissolveOpen by remember { mutableStateOf(false) }
    // The list state is kept here so the line list keeps its scroll position across
    // recompositions.
    val lineScrollState = rememberLazyListState()

    // The billing mode passed in overrides the one stored in the billing state.
    val payer = billing.copy(billingMode = billingMode)
    // Any mode other than "per_member" counts as host-pays, including the default "host_pays" of
    // the billing parameter.
    val hostPays = payer.billingMode != "per_member"
    val payerStatus = normalizeStatus(payer.payerStatus)
    // A null or blank id becomes null, so the id comparisons below can never match an empty id.
    val myId = if (myUserId != null && myUserId.isNotBlank()) myUserId else null
    val isRequestedPayer = myId != null && payer.payerUserId == myId
    // Someone counts as the payer either when they are the effective payer, or, under host-pays,
    // when they can manage and no approval has happened yet. For example, a host whose request is
    // still "pending" is treated as the payer.
    val isPayer = (myId != null && payer.effectivePayerId == myId) ||
        (hostPays && payerStatus != "approved" && canManage)
    // Consent is needed only from the user named in the request, only while the status is
    // "pending", and only under host-pays.
    val needsConsent = hostPays && isRequestedPayer && payerStatus == "pending"
    // Under per-member billing everyone sees their own quota. Under host-pays, only whoever counts
    // as the payer sees it.
    val showQuota = isPayer || !hostPays
    val payerName = payer.payerLabel
    val pendingName = payerName ?: "对方"
    // Name fallback for approved payers: the effective payer label first, then the requested payer
    // label, then a generic word.
    val approvedName = payer.effectivePayerLabel ?: (payerName ?: "对方")
    // The following vals are declared without values. Each branch below must assign every one of
    // them exactly once, and Kotlin's definite-assignment check enforces this at compile time.
    val payerLine: String
    val payerDetail: String?
    val payingNotice: String?
    val canStopPaying: Boolean
    // There are three billing cases: per-member, host-pays with an approved payer, and host-pays
    // in any other status.
    if (!hostPays) {
        payerLine = "参加者付费 · 各扣各的额度"
        payerDetail = "每人各扣自己的额度。"
        payingNotice = null
        canStopPaying = false
    } else if (payerStatus == "approved") {
        // The approved payer sees a first-person line with no detail line. Everyone else sees the
        // approved name in both.
        payerLine = if (isPayer) "本场由你代付" else "由 $approvedName 代付"
        payerDetail = if (isPayer) null else "$approvedName 已同意代付。"
        payingNotice = if (isPayer && !canManage) "你正在为这场会议付费" else null
        // Stopping is offered only to a user who is both the requested payer and the effective
        // payer. A host treated as payer through canManage alone does not get it.
        canStopPaying = isRequestedPayer && isPayer
    } else {
        // This covers the host-pays statuses other than approved. In all of them there is no
        // paying notice and no stop option.
        when (payerStatus) {
            "pending" -> {
                // The wording depends on the viewer: the requested user is asked to confirm, a
                // manager sees that they are waiting, and anyone else sees that the creator pays
                // pending confirmation.
                payerLine = if (isRequestedPayer) {
                    "主持人请求你代付 · 待你确认"
                } else if (canManage) {
                    "已请求 $pendingName 代付 · 等待同意"
                } else {
                    "创建者付费 · 等待 $pendingName 确认代付"
                }
                payerDetail = null
            }
            "declined" -> {
                // After a decline, only managers are told that the request was refused and that
                // they can name someone else.
                payerLine = if (canManage) "创建者付费 · 对方已拒绝" else "创建者付费"
                payerDetail = if (canManage) "你可以重新指定他人代付。" else "不扣你的额度。"
            }
            else -> {
                // This is the fallback for any other normalized status. Managers see that the cost
                // falls on them, and others see that their quota is not charged.
                payerLine = if (canManage) "创建者付费 · 由你承担" else "创建者付费 · 不扣你的额度"
                payerDetail = if (canManage) "创建后可在成员里指定他人代付，需对方同意。" else null
            }
        }
        payingNotice = null
        canStopPaying = false
    }
    // A null per-minute rate, or one below 1, becomes 1. The quota estimate in PayerSection
    // applies the same floor again.
    val rateMultiplier = payer.unitPointsPerMinute?.takeIf { it >= 1 } ?: 1
    val shownPayerName = payerName?.takeIf { it.isNotBlank() }
    // A blank creator label is turned into null, so no empty text is passed on.
    val payerAccount = payer.creatorLabel?.takeIf { it.isNotBlank() }
    // PayerViewState is built positionally, so the argument order must match its constructor.
    // PayerSection and the consent dialog read this value through property names such as
    // billingLine and showConsent.
    val payerState = PayerViewState(
        isPayer,
        isRequestedPayer,
        needsConsent,
        showQuota,
        payerLine,
        payerDetail,
        payingNotice,
        canStopPaying,
        hostPays,
        rateMultiplier,
        shownPayerName,
        payerAccount,
    )

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.background)
                    .statusBarsPadding(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = colors.textPrimary)
                    }
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Users who can manage see the end-meeting label, and others see leave. Both
                    // call onLeave.
                    TextButton(onClick = onLeave) {
                        Text(text = if (canManage) "结束会议" else "离开", color = colors.textSecondary)
                    }
                }
                // The status dot shows reconnecting whenever errorText is non-null, not based on
                // the isReconnecting parameter. The lock suffix comes from isActive.
                RoomStatusRow(
                    isLive = isLive,
                    isReconnecting = errorText != null,
                    count = count,
                    billingMode = billingMode,
                    isLocked = isActive,
                )
            }
        },
        bottomBar = {
            if (canManage) {
                // Argument mapping: showStart gets isLive, so the stop button shows while live.
                // The lock label reads isActive, and the summary menu item appears when isHost is
                // true. The invite item calls onRequestQr and then opens the invite sheet. Members
                // opens the members sheet, settings and dissolve open their dialogs, and the item
                // passed as onLeave requests a summary.
                HostActionBar(
                    showStart = isLive,
                    isLive = isActive,
                    isReconnecting = isHost,
                    onStart = onStartLive,
                    onStop = onStopLive,
                    onRequestQr = {
                        onRequestQr()
                        sheet = RoomSheetState.Invite
                    },
                    onRegenerate = { sheet = RoomSheetState.Members },
                    onToggle = onToggleLock,
                    onBack = { settingsOpen = true },
                    onLeave = onRequestSummary,
                    onMore = { dissolveOpen = true },
                )
            }
        },
        containerColor = colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The raw error is mapped to a friendly message, and tapping it calls onRetry.
            errorText?.let {
                Text(
                    text = toUserErrorMessage(it),
                    modifier = Modifier
                        .padding(horizontal = Dimens.spacingScreen)
                        .clickable(onClick = onRetry),
                    color = colors.warning,
                    fontSize = FontSizes.caption,
                )
            }
            noticeText?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = Dimens.spacingScreen),
                    color = colors.textSecondary,
                    fontSize = FontSizes.caption,
                )
            }
            // PayerSection's isLive receives canManage, which makes its quota read as unlimited.
            // Its isHost receives isLive, which shows the seat line only while live.
            PayerSection(
                state = payerState,
                count = count,
                durationMs = durationMs,
                isLive = canManage,
                maxCount = maxCount,
                limit = limit,
                isHost = isLive,
                onCancel = onCancelPayer,
            )
            // While reconnecting, the bar is indeterminate and uses the warning color. When live,
            // it shows rate clamped to 0..1; for example, 1.4 fills the bar and -0.2 empties it.
            // With neither state, no bar is drawn.
            if (isReconnecting) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = colors.warning)
            } else if (isLive) {
                LinearProgressIndicator(
                    progress = { rate.coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.live,
                )
            }
            // weight(1f) gives the line list all height left after the banners and payer section,
            // so only the list scrolls.
            LazyColumn(
                state = lineScrollState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = Dimens.spacingScreen),
            ) {
                items(lines) { line ->
                    Text(
                        text = line.state.text,
                        modifier = Modifier.padding(vertical = Dimens.spacingSmall),
                        color = colors.textPrimary,
                        fontSize = FontSizes.body,
                    )
                }
            }
        }
    }
    if (sheet == RoomSheetState.Invite) {
        MeetingSheet(onDismissRequest = { sheet = RoomSheetState.None }) {
            MeetingInviteSheetContent(
                code = code,
                link = link,
                onRegenerateInvite = onRegenerateInvite,
                onCopy = onCopyInvite,
            )
        }
    }
    if (sheet == RoomSheetState.Members) {
        MeetingSheet(onDismissRequest = { sheet = RoomSheetState.None }) {
            // The members sheet works with user ids. Each lambda finds the first member with that
            // id and calls the room callback with it. An id not in members is silently ignored.
            MeetingMembersSheetContent(
                members,
                canManage,
                payer.billingMode,
                myUserId,
                payer.payerStatus,
                payer.payerUserId,
                payer.payerLabel,
                { id, grant -> members.firstOrNull { it.userId == id }?.let { onSetSpeaker(it, grant) } },
                { id -> members.firstOrNull { it.userId == id }?.let(onRequestPayer) },
                { id -> members.firstOrNull { it.userId == id }?.let(onRemoveMember) },
                onCancelPayer,
            )
        }
    }
    // The consent dialog ignores outside taps and back presses, because onDismissRequest does
    // nothing. It stays up until the caller's state makes showConsent false, which normally
    // happens after onRespondPayer.
    if (payerState.showConsent) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = { onRespondPayer(true) }) {
                    Text(text = "同意代付")
                }
            },
            dismissButton = {
                TextButton(onClick = { onRespondPayer(false) }) {
                    Text(text = "拒绝", color = colors.textSecondary)
                }
            },
            title = {
                Text(text = "代付请求", color = colors.textPrimary)
            },
            text = {
                Text(text = "主持人请求你为「$title」代付。", color = colors.textSecondary)
            },
            containerColor = colors.surface,
        )
    }
    // The summary dialog appears whenever a summary is supplied. Dismissing it only calls
    // onDismissSummary, so the caller must clear summary to hide it.
    if (summary != null) {
        // A blank summary title falls back to a generic heading.
        val summaryTitle = summary.title.ifBlank { "会议摘要" }
        AlertDialog(
            onDismissRequest = onDismissSummary,
            confirmButton = {
                TextButton(onClick = onDismissSummary) {
                    Text(text = "知道了")
                }
            },
            title = {
                Text(text = summaryTitle, color = colors.textPrimary)
            },
            text = {
                Text(text = summary.oneLine, color = colors.textSecondary)
            },
            containerColor = colors.surface,
        )
    }
    // The form drafts are keyed on the incoming values, so if the server changes the title or
    // limits while the dialog is open, the drafts reset to the new values. The error text is not
    // keyed and stays until the next save attempt.
    if (settingsOpen) {
        var speakerText by remember(speakerLimit) { mutableStateOf(speakerLimit.toString()) }
        var limitText by remember(limit) { mutableStateOf(limit.toString()) }
        var titleText by remember(title) { mutableStateOf(title) }
        var settingsError by remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { settingsOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    val speakers = speakerText.toIntOrNull()
                    val seats = limitText.toIntOrNull()
                    when {
                        // Checks run in order and stop at the first failure. For example, with 5
                        // people in the meeting and "3" entered as the limit, the save is rejected
                        // with the headcount message. On success, the trimmed title and both
                        // numbers are sent and the dialog closes.
                        titleText.isBlank() -> settingsError = "请输入会议名称"
                        speakers == null || speakers < 1 -> settingsError = "请输入有效的数字"
                        seats == null || seats < count -> settingsError = "人数上限不能少于当前在会人数"
                        else -> {
                            onUpdateSettings(titleText.trim(), speakers, seats)
                            settingsOpen = false
                        }
                    }
                }) {
                    Text(text = "保存")
                }
            },
            dismissButton = {
                TextButton(onClick = { settingsOpen = false }) {
                    Text(text = "取消")
                }
            },
            title = {
                Text(text = "会议设置", color = colors.textPrimary)
            },
            text = {
                Column {
                    OutlinedTextField(
                        value = titleText,
                        onValueChange = { titleText = it },
                        label = { Text("会议名称") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = speakerText,
                        onValueChange = { value -> speakerText = value.filter { it.isDigit() } },
                        label = { Text("麦位上限") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = limitText,
                        onValueChange = { value -> limitText = value.filter { it.isDigit() } },
                        label = { Text("人数上限") },
                        singleLine = true,
                    )
                    settingsError?.let {
                        Text(text = it, color = colors.warning, fontSize = FontSizes.caption)
                    }
                }
            },
            containerColor = colors.surface,
        )
    }
    // Confirming closes the dialog first and then calls onDissolve. Cancelling or dismissing only
    // closes it.
    if (dissolveOpen) {
        AlertDialog(
            onDismissRequest = { dissolveOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    dissolveOpen = false
                    onDissolve()
                }) {
                    Text(text = "解散", color = colors.warning)
                }
            },
            dismissButton = {
                TextButton(onClick = { dissolveOpen = false }) {
                    Text(text = "取消")
                }
            },
            title = {
                Text(text = "解散会议", color = colors.textPrimary)
            },
            text = {
                Text(text = "解散后所有成员将退出会议。", color = colors.textSecondary)
            },
            containerColor = colors.surface,
        )
    }
}

/**
 * Shared bottom-sheet wrapper. skipPartiallyExpanded makes the sheet open straight to full height.
 * Only the top corners are rounded, so the sheet sits flush with the bottom edge.
 */
@Composable
private fun MeetingSheet(
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = ThemeAccessors.colors
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = Radii.radiusLarge,
            topEnd = Radii.radiusLarge,
            bottomEnd = 0.dp,
            bottomStart = 0.dp,
        ),
        containerColor = colors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle(color = colors.textSecondary) },
        content = { content() },
    )
}

/**
 * Shows the billing line, the optional payer line, a stop-paying row for the current payer, a
 * quota card, and the seat count. It reads everything from the precomputed state and does no
 * lookups of its own.
 */
@Composable
private fun PayerSection(
    state: PayerViewState,
    count: Int,
    durationMs: Long?,
    isLive: Boolean,
    maxCount: Int,
    limit: Int,
    isHost: Boolean,
    onCancel: () -> Unit,
) {
    val colors = ThemeAccessors.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spacingScreen)
            .padding(top = Dimens.spacingLarge, bottom = Dimens.spacingSection),
    ) {
        Text(
            text = state.billingLine,
            color = colors.textSecondary,
            fontSize = FontSizes.body,
        )
        state.payerLine?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = Dimens.spacingSmall),
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
        }
        // The stop-paying row appears only when selfPayerNote is set, and its button calls
        // onCancel.
        state.selfPayerNote?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = it,
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = FontSizes.caption,
                )
                TextButton(
                    onClick = onCancel,
                    modifier = Modifier.heightIn(min = 48.dp),
                ) {
                    Text(text = "停止代付", color = colors.accent)
                }
            }
        }
        if (state.showQuota) {
            // When isLive is true the quota reads unlimited, whatever the duration. Otherwise the
            // text depends on durationMs, and a null or negative duration means no quota card at
            // all.
            val quota: String? = if (isLive) {
                "不限时长"
            } else if (durationMs != null) {
                // One hour or more is shown as hours and minutes. For example, 5,400,000 ms is 90
                // minutes, shown as 1 hour 30 minutes, and 7,200,000 ms is shown as 2 hours with
                // no minutes part. Between 60,000 ms and one hour, whole minutes are shown. From 0
                // up to 60,000 ms, the under-one-minute text is shown.
                if (durationMs >= 3_600_000L) {
                    val totalMinutes = durationMs / 60_000L
                    val hours = totalMinutes / 60
                    val minutes = totalMinutes % 60
                    if (minutes == 0L) "$hours 小时" else "$hours 小时 $minutes 分钟"
                } else if (durationMs >= 60_000L) {
                    "${durationMs / 60_000L} 分钟"
                } else if (durationMs >= 0L) {
                    "不足 1 分钟"
                } else {
                    null
                }
            } else {
                null
            }
            val quotaLine = quota?.let { "你的额度：$it" }
            if (quotaLine != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimens.spacingSmall)
                        .background(colors.accent, RoundedCornerShape(Radii.radiusFull))
                        .padding(horizontal = Dimens.spacingSection, vertical = Dimens.spacingLarge),
                ) {
                    Text(
                        text = quotaLine,
                        color = colors.textPrimary,
                        fontSize = FontSizes.label,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The estimate can only appear for creator-pays states, and then only if the
                    // fee-mode label for "host_pays" differs from the per-member label.
                    if (state.creatorPays) {
                        var estimate: String? = null
                        if (feeModeLabel("host_pays") != "参加者付费") {
                            // Minutes the quota lasts for the current head count.
                            val minutesLeft: Int? = if (durationMs != null && durationMs > 0L) {
                                // The head count and per-minute rate are both at least 1, so the
                                // divisor below is never zero.
                                val people = if (count < 1) 1 else count
                                val multiplier = if (state.unitPointsPerMinute < 1) 1 else state.unitPointsPerMinute
                                val available = durationMs / 60_000L
                                val perMinute = people.toLong() * multiplier
                                // For example, 600,000 ms gives 10 available units. With 3 people
                                // at rate 1 that is 10 / 3 = 3 minutes. If the available units are
                                // fewer than one minute's cost, there is no estimate.
                                if (available >= perMinute) {
                                    // The result is capped at Int.MAX_VALUE before narrowing, so a
                                    // very large quota does not wrap to a negative number.
                                    min(available / perMinute, Int.MAX_VALUE.toLong()).toInt()
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                            if (minutesLeft != null) {
                                estimate = "按当前 ${if (count < 1) 1 else count} 人估算，可支撑 $minutesLeft 分钟"
                            }
                        }
                        estimate?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(top = Dimens.spacingSmall),
                                color = colors.textSecondary,
                                fontSize = FontSizes.caption,
                            )
                        }
                    }
                }
            }
        }
        // The seat line shows "maxCount/limit" only when isHost is true.
        if (isHost) {
            Text(
                text = "麦位 $maxCount/$limit",
                modifier = Modifier.padding(top = Dimens.spacingSmall),
                color = colors.textSecondary,
                fontSize = FontSizes.caption,
            )
        }
    }
}

/**
 * One-line status summary under the room title. It has a colored dot and text combining status,
 * head count, fee mode and lock state.
 */
@Composable
private fun RoomStatusRow(
    isLive: Boolean,
    isReconnecting: Boolean,
    count: Int,
    billingMode: String,
    isLocked: Boolean,
) {
    val colors = ThemeAccessors.colors
    // Reconnecting takes priority over live for both the dot color and the text, so a live room
    // with an error shows as reconnecting.
    val dot = when {
        isReconnecting -> colors.warning
        isLive -> colors.live
        else -> colors.textSecondary
    }
    val status = when {
        isReconnecting -> "重连中"
        isLive -> "直播中"
        else -> "等待主持人"
    }
    // For example, live with 3 people and locked gives the live text, then "3" with the people
    // label, then the fee-mode label, then the locked suffix, joined by " · ".
    val label = buildString {
        append(status)
        append(" · ")
        append(count)
        append(" 人在会 · ")
        append(feeModeLabel(billingMode))
        if (isLocked) {
            append(" · 已锁定加入")
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spacingScreen)
            .padding(bottom = Dimens.spacingLarge),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(7.dp)
                .background(color = dot, shape = RoundedCornerShape(Radii.radiusFull))
        )
        Spacer(modifier = Modifier.width(Dimens.spacingLarge))
        Text(
            text = label,
            color = colors.textSecondary,
            fontSize = FontSizes.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Maps a raw error string to a message for the user. Matching is by case-insensitive substring,
 * and the first matching branch wins. Null gives "". "end of stream", "timeout" and "connect" all
 * give the same connection message. For example, "Read timeout" and "Disconnected" both match it,
 * while any other text gets the generic retry message.
 */
fun toUserErrorMessage(value: String?): String = when {
    value == null -> ""
    value.contains("end of stream", ignoreCase = true) -> "连不上会议服务，请稍后再试。"
    value.contains("timeout", ignoreCase = true) -> "连不上会议服务，请稍后再试。"
    value.contains("connect", ignoreCase = true) -> "连不上会议服务，请稍后再试。"
    else -> "这次没成功，请稍后再试。"
}
