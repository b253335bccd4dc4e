/*
 * Column-scoped sheet content for the members sheet: members, the manage flag, title and four
 * callbacks pass through unchanged, while billing mode and payer status, id and label are read
 * from the MeetingBillingState on each composition.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class MeetingMembersSheetLambda2(
    val members: List<MeetingMember>,
    val canManage: Boolean,
    val detail: MeetingBillingState,
    val title: String,
    val onMemberAction: (targetId: String, action: Boolean) -> Unit,
    val onInvite: (String) -> Unit,
    val onRemove: (String) -> Unit,
    val onClose: () -> Unit,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Arguments are positional, so their order must match MeetingMembersSheetContent's
        // parameter list.
        MeetingMembersSheetContent(
            members,
            canManage,
            detail.billingMode,
            title,
            detail.payerStatus,
            detail.payerUserId,
            detail.payerLabel,
            onMemberAction,
            onInvite,
            onRemove,
            onClose
        )
    }
}
