/*
 * Builds a one-line status for a meeting member from its role, fee mode, head count and lock flag,
 * and cuts it off with an ellipsis when it is too long.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.ui.AppColors
import app.ui.Dimens

@Composable
internal fun MemberStatusText(member: MeetingGroup, colors: AppColors) {
    // Only the exact value "host" gives the host label; any other role, null included, reads as
    // member.
    val roleLabel = if (member.myRole == "host") "主持人" else "成员"
    val feeLabel = PaymentSupport.feeModeLabel(member.billingMode)
    val statusLabel = buildString {
        append(roleLabel)
        append(" \u00B7 ")
        append(feeLabel)
        append(" \u00B7 ")
        append(member.participantCount)
        append("/")
        append(member.maxParticipants)
        append(" 人")
        // The lock suffix is added last, and only when the member is locked.
        if (member.locked) {
            append(" \u00B7 已锁定加入")
        }
    }
    Text(
        text = statusLabel,
        color = colors.onSurfaceVariant,
        fontSize = Dimens.textSmall,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
