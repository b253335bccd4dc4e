/*
 * Builds the Compose sheet bodies for a meeting feature: a create form, an invite-code join form,
 * and a member list with a per-row action menu. The caller owns the data that matters (field text,
 * billing mode, loading flag, error text, member list, payer fields) and gets edits and submits
 * back through callbacks. Only short-lived UI state lives in remember here: a local validation
 * message, open dialogs, the member awaiting removal, and whether a row's menu is open. The member
 * sheet works out each row's payer menu options from isHost, billingMode, myUserId and the single
 * payer fields, passes them to a private row composable, and sends that row's removal request
 * through a confirmation dialog before onRemoveMember fires.
 */
@file:JvmName("MeetingSheets")
package app.meeting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AppRadius
import app.ui.AppSpacing
import app.ui.AppTextSize
import app.ui.AppTheme
import app.ui.ModuleDivider
import app.ui.Ui2PrimaryButton

/**
 * Create form. The caller keeps title, billingMode and the raw participant-limit text and applies
 * edits through the change callbacks. On submit, the limit text is parsed to an Int and onCreate
 * receives (title, billingMode, limit). A text that does not parse never reaches onCreate and
 * shows a local message instead. When hostPaysLocked is true, the host-pays option opens an
 * explanatory dialog rather than changing billingMode.
 */
@Composable
fun MeetingCreateSheetContent(
    title: String,
    onTitleChange: (String) -> Unit,
    billingMode: String,
    onBillingModeChange: (String) -> Unit,
    maxParticipantsText: String,
    onMaxParticipantsTextChange: (String) -> Unit,
    isLoading: Boolean,
    errorText: String?,
    onCreate: (String, String, Int) -> Unit,
    hostPaysLocked: Boolean = false,
    onUnlockHostPays: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // Holds the parse failure message from the submit button. Every title edit, limit edit or
    // successful billing switch clears it, so a stale message disappears as soon as the user
    // reacts.
    var localError by remember { mutableStateOf<String?>(null) }
    // Kept here and not by the caller, so the locked-option dialog is purely local UI and only
    // reports out through onUnlockHostPays.
    var showHostPaysDialog by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.xl)
            .padding(bottom = AppSpacing.xl),
    ) {
        Text(
            "发起会议",
            color = colors.onBackground,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            "同一时间一个人讲，所有人看实时中文字幕；Web 听众只看字幕、不出声。",
            modifier = Modifier.padding(top = AppSpacing.xs),
            color = colors.onSurfaceVariant,
            fontSize = AppTextSize.caption,
        )

        Spacer(Modifier.height(AppSpacing.md))

        // weight(1f, fill = false) lets this block shrink to its content but never push the
        // heading, error and button off the sheet; when the form is taller than the space left,
        // only this block scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
        ) {
            OutlinedTextField(
                value = title,
                onValueChange = {
                    localError = null
                    onTitleChange(it)
                },
                modifier = Modifier.fillMaxWidth().semantics { testTag = "meeting_title" },
                label = { Text("会议标题") },
                singleLine = true,
            )

            Text(
                "付费模式",
                modifier = Modifier.padding(top = AppSpacing.lg, bottom = AppSpacing.xs),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.label,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                // Each feeOptions entry is destructured into the billing value compared against
                // billingMode and the label shown on the button.
                feeOptions.forEach { (value, label) ->
                    val selected = billingMode == value
                    val isHostPays = value == "host_pays"
                    // A locked host-pays click leaves billingMode untouched, so the highlight
                    // stays on whichever option was already selected.
                    OutlinedButton(
                        onClick = {
                            // Host-pays may be unavailable; explain instead of switching.
                            if (isHostPays && hostPaysLocked) {
                                showHostPaysDialog = true
                            } else {
                                localError = null
                                onBillingModeChange(value)
                            }
                        },
                        modifier = Modifier.heightIn(min = 48.dp),
                        shape = RoundedCornerShape(AppRadius.md),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = if (selected) colors.primaryContainer else Color.Transparent,
                            contentColor = if (selected) colors.onBackground else colors.onSurfaceVariant,
                        ),
                    ) {
                        // The second line is picked only by isHostPays, so any option whose value
                        // is not "host_pays" gets the per-member caption.
                        Column {
                            Text(label)
                            Text(
                                if (isHostPays) "主持人代付" else "各自付",
                                color = colors.onSurfaceVariant,
                                fontSize = AppTextSize.caption,
                            )
                        }
                    }
                }
            }
            // Only "per_member" selects the per-member explanation; any other billingMode value
            // gets the host-pays text. minLines and maxLines are both 2, so switching modes does
            // not change the height and the fields below do not jump.
            Text(
                text = if (billingMode == "per_member")
                    "每位参加者各扣自己的额度。" else "费用从创建者的额度扣；创建后可指定他人代付，需对方同意。",
                modifier = Modifier.padding(top = AppSpacing.xs),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.caption,
                maxLines = 2,
                minLines = 2,
            )
            OutlinedTextField(
                value = maxParticipantsText,
                onValueChange = {
                    localError = null
                    onMaxParticipantsTextChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppSpacing.md)
                    .semantics { testTag = "meeting_max_participants" },
                label = { Text("人数上限") },
                singleLine = true,
            )
            Text(
                "默认 60 人（含主持人），单场最长 2 小时。上限只影响入场，不参与计费。",
                modifier = Modifier.padding(top = AppSpacing.xs),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.caption,
            )
            Text(
                "按实际在场人数 × 每人每分钟 1 点计费（1 点 = 1 分钟额度）。",
                modifier = Modifier.padding(top = AppSpacing.xs),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.caption,
            )
        }

        // A local validation message wins over the caller's error.
        val shownError = localError ?: errorText?.let { toUserErrorMessage(it) }
        // The error block is drawn only when one of the two sources is non-null, so no space is
        // reserved when there is no error.
        if (shownError != null) {
            Text(
                shownError,
                modifier = Modifier.padding(top = AppSpacing.sm),
                color = colors.error,
                fontSize = AppTextSize.caption,
            )
        }

        Ui2PrimaryButton(
            if (isLoading) "正在创建…" else "创建并进入",
            {
                // Whitespace is trimmed before parsing: " 60 " gives 60 and is passed on, while ""
                // or "sixty" gives null and sets localError instead of calling onCreate.
                val maxParticipants = maxParticipantsText.trim().toIntOrNull()
                if (maxParticipants == null) {
                    localError = "人数上限请填写数字。"
                } else {
                    localError = null
                    // title and billingMode are passed exactly as the caller supplied them; only
                    // the limit is converted here.
                    onCreate(title, billingMode, maxParticipants)
                }
            },
            Modifier.fillMaxWidth().padding(top = AppSpacing.lg),
            !isLoading,
            48.dp,
            AppTextSize.body,
        )
    }

    // Drawn outside the Column, so it opens as a dialog rather than taking up space in the sheet.
    // Confirming closes it first and then calls onUnlockHostPays; dismissing or cancelling just
    // closes it.
    if (showHostPaysDialog) {
        AlertDialog(
            onDismissRequest = { showHostPaysDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showHostPaysDialog = false
                        onUnlockHostPays()
                    },
                ) { Text("去开通") }
            },
            dismissButton = {
                TextButton(onClick = { showHostPaysDialog = false }) { Text("取消") }
            },
            title = { Text("暂不能由你付费", color = colors.onBackground) },
            text = { Text("开通后才能选择由创建者付费。", color = colors.onSurfaceVariant) },
            containerColor = colors.surface,
        )
    }
}

/**
 * Join form holding a single invite-code field. The caller owns the raw code text, and onJoin
 * receives it trimmed. Unlike the create form, there is no local validation: the only gate is the
 * button flag, which also needs a non-blank code.
 */
@Composable
fun MeetingJoinSheetContent(
    inviteCode: String,
    onInviteCodeChange: (String) -> Unit,
    isLoading: Boolean,
    errorText: String?,
    onJoin: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.xl)
            .padding(bottom = AppSpacing.xl),
    ) {
        Text(
            "用邀请码加入",
            color = colors.onBackground,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            "让主持人把邀请码发给你；一个码进一场会。",
            modifier = Modifier.padding(top = AppSpacing.xs),
            color = colors.onSurfaceVariant,
            fontSize = AppTextSize.caption,
        )

        Spacer(Modifier.height(AppSpacing.md))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
        ) {
            // Edits pass straight to the caller with no trimming, so the field shows exactly what
            // was typed or pasted.
            OutlinedTextField(
                value = inviteCode,
                onValueChange = onInviteCodeChange,
                modifier = Modifier.fillMaxWidth().semantics { testTag = "meeting_invite_code" },
                label = { Text("邀请码") },
                singleLine = true,
            )
        }

        // Only the caller's error is shown, after it goes through toUserErrorMessage.
        if (errorText != null) {
            Text(
                toUserErrorMessage(errorText),
                modifier = Modifier.padding(top = AppSpacing.sm),
                color = colors.error,
                fontSize = AppTextSize.caption,
            )
        }

        // The flag after the modifier is false while loading or when the trimmed code is empty,
        // e.g. "   ". onJoin gets the trimmed code, so "  AB12 " is sent as "AB12".
        Ui2PrimaryButton(
            if (isLoading) "正在加入…" else "加入",
            { onJoin(inviteCode.trim()) },
            Modifier.fillMaxWidth().padding(top = AppSpacing.lg),
            !isLoading && inviteCode.trim().isNotEmpty(),
            48.dp,
            AppTextSize.body,
        )
    }
}

/**
 * One member line: the name, a host/member caption, and, only when showMenu is true, a trailing
 * overflow menu. Every menu item closes the menu before calling its callback. The speaker item
 * sends the negation of member.isSpeaker. The payer items appear according to actions. Removal
 * only calls onRequestRemove, so the parent decides whether to confirm.
 */
@Composable
private fun MeetingMemberRow(
    member: MeetingMember,
    showMenu: Boolean,
    actions: MemberMenuState,
    onSetSpeaker: (String, Boolean) -> Unit,
    onRequestPayer: (String) -> Unit,
    onRequestRemove: () -> Unit,
    onCancelPayer: () -> Unit,
) {
    val colors = AppTheme.colors
    // Keyed on userId, so if this slot later renders a different member, a menu left open for the
    // previous member starts closed again.
    var menuExpanded by remember(member.userId) { mutableStateOf(false) }
    // A null trailing slot gives no icon and no tap target, which is how non-managed rows end up
    // without a menu.
    val trailing: (@Composable () -> Unit)? = if (showMenu) {
        {
            Box {
                IconButton(onClick = { menuExpanded = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "更多操作", tint = colors.onSurfaceVariant)
                }
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    DropdownMenuItem(
                        text = { Text(if (member.isSpeaker) "下麦" else "上麦") },
                        onClick = {
                            menuExpanded = false
                            onSetSpeaker(member.userId, !member.isSpeaker)
                        },
                    )
                    if (actions.canRequest) {
                        DropdownMenuItem(
                            text = { Text("指定代付") },
                            onClick = {
                                menuExpanded = false
                                onRequestPayer(member.userId)
                            },
                        )
                    }
                    // approvedForThis chooses between the cancel-approved and withdraw-pending
                    // wording; both call the same onCancelPayer, which takes no member id.
                    if (actions.canCancel) {
                        DropdownMenuItem(
                            text = { Text(if (actions.approvedForThis) "取消代付" else "撤回代付请求") },
                            onClick = {
                                menuExpanded = false
                                onCancelPayer()
                            },
                        )
                    }
                    // The remove item is always present whenever the menu itself is shown.
                    DropdownMenuItem(
                        text = { Text("移出会议", color = colors.error) },
                        onClick = {
                            menuExpanded = false
                            onRequestRemove()
                        },
                    )
                }
            }
        }
    } else {
        null
    }
    // Only role "host" gets the host caption; every other role value is shown as a plain member.
    ListItem(
        headlineContent = { Text(member.label, color = colors.onBackground) },
        modifier = Modifier.fillMaxWidth(),
        supportingContent = {
            Text(
                if (member.role == "host") "主持人" else "成员",
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.caption,
            )
        },
        trailingContent = trailing,
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Member list sheet. Non-hosts see a read-only list. Hosts get a menu on every non-host row, plus
 * a payer status line in any billing mode other than "per_member". The payer state is a single
 * payer per meeting, given by payerUserId and paymentStatus, and is shared across all rows.
 * Removal goes through pendingRemoval and a confirmation dialog before onRemoveMember is called
 * with the member's userId.
 */
@Composable
fun MeetingMembersSheetContent(
    members: List<MeetingMember>,
    isHost: Boolean,
    billingMode: String = "host_pays",
    myUserId: String? = null,
    paymentStatus: String? = null,
    payerUserId: String? = null,
    payerLabel: String? = null,
    onSetSpeaker: (String, Boolean) -> Unit = { _, _ -> },
    onRequestPayer: (String) -> Unit = {},
    onRemoveMember: (String) -> Unit = {},
    onCancelPayer: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // The status is normalized once for the header line. Any value other than pending, approved or
    // declined shows no line.
    val status = normalizeStatus(paymentStatus)
    // Holds the member whose removal is awaiting confirmation. A non-null value shows the dialog,
    // and confirm, cancel or dismiss reset it to null.
    var pendingRemoval by remember { mutableStateOf<MeetingMember?>(null) }

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(horizontal = AppSpacing.xl)) {
            Text(
                "成员（${members.size}）",
                color = colors.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                if (isHost) "点行尾的「⋯」可以把成员上麦、移出会议或指定代付。" else "正在发言/已上麦的成员会标出来。",
                modifier = Modifier.padding(top = AppSpacing.xs),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.caption,
            )

            if (isHost && billingMode != "per_member") {
                // A null or blank payerLabel falls back to the generic "other party" wording in
                // the lines below.
                val payerName = if (!payerLabel.isNullOrBlank()) payerLabel else null
                val line = when (status) {
                    "pending" -> "已请求 ${payerName ?: "对方"} 代付，等待同意。"
                    "approved" -> "本场由 ${payerName ?: "对方"} 代付。"
                    "declined" -> "对方已拒绝代付，仍由你付。"
                    else -> null
                }
                if (line != null) {
                    Text(
                        line,
                        modifier = Modifier.padding(top = AppSpacing.xs),
                        color = colors.onSurfaceVariant,
                        fontSize = AppTextSize.caption,
                    )
                }
            }
        }

        // An empty list shows a not-yet-synced message instead of rows, so no scroll area and no
        // trailing spacer are drawn.
        if (members.isEmpty()) {
            Text(
                "成员名单还没同步过来。",
                modifier = Modifier.padding(horizontal = AppSpacing.xl, vertical = AppSpacing.md),
                color = colors.onSurfaceVariant,
                fontSize = AppTextSize.body,
            )
        } else {
            Spacer(Modifier.height(AppSpacing.sm))
            Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                // canManage decides whether a row has a menu at all: only the host sees one, and
                // never on a host-role row. actions then decides which payer items appear inside
                // it.
                members.forEachIndexed { index, member ->
                    val canManage = isHost && member.role != "host"
                    // Payer actions exist only for the host, in host-pays mode, on other non-host members.
                    val actions = if (!isHost) {
                        MemberMenuState(false, false, false, false)
                    } else if (billingMode == "per_member") {
                        MemberMenuState(false, false, false, false)
                    } else if (member.userId != myUserId && member.role != "host") {
                        // Worked case: payerUserId = "u2" with status pending. Row u2 cannot
                        // request but can cancel. Row u3 can still request, because only approval
                        // blocks requests for everyone. With approved, no row can request, and
                        // only u2 can cancel.
                        val memberStatus = normalizeStatus(paymentStatus)
                        val isPayer = payerUserId == member.userId
                        val isPendingPayer = isPayer && memberStatus == "pending"
                        val isApprovedPayer = isPayer && memberStatus == "approved"
                        val canRequestPayer = !isPendingPayer && memberStatus != "approved"
                        // Cancel is tied to the row that is the current payer, and only while its
                        // request is pending or approved; after a decline, it is gone.
                        val canCancelPayer = isPayer && (memberStatus == "pending" || memberStatus == "approved")
                        MemberMenuState(canRequestPayer, isPendingPayer, isApprovedPayer, canCancelPayer)
                    } else {
                        MemberMenuState(false, false, false, false)
                    }
                    // The removal callback captures this member, so the dialog names and removes
                    // the row that was tapped even if the list changes before confirming.
                    MeetingMemberRow(
                        member,
                        canManage,
                        actions,
                        onSetSpeaker,
                        onRequestPayer,
                        { pendingRemoval = member },
                        onCancelPayer,
                    )
                    // Dividers go only between rows, so a single-member list has none.
                    if (index != members.lastIndex) ModuleDivider()
                }
            }
            Spacer(Modifier.height(AppSpacing.lg))
        }
    }

    // Confirming calls onRemoveMember before clearing the state. target was captured from
    // pendingRemoval, so the id is the one shown in the title.
    pendingRemoval?.let { target ->
        AlertDialog(
            onDismissRequest = { pendingRemoval = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        onRemoveMember(target.userId)
                        pendingRemoval = null
                    },
                ) { Text("移出") }
            },
            dismissButton = {
                TextButton(onClick = { pendingRemoval = null }) { Text("取消") }
            },
            title = { Text("移出 ${target.label}？", color = colors.onBackground) },
            text = { Text("移出后对方会立刻退出会议，可重新扫码加回。", color = colors.onSurfaceVariant) },
            containerColor = colors.surface,
        )
    }
}
