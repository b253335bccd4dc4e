/*
 * Re-runs MeetingSheets.recomposeMeetingMemberRow for one member with the captured member, enabled
 * flag, menu state, callbacks and flags, so the row can be drawn again with the same inputs.
 */
package app.meeting.ui;

import M.q_2;
import Y3.A_2;
import l4.a_2;
import l4.k_2;
import l4.n_2;

/**
 * 成员行内容 lambda：重组时以捕获的参数重新调用成员行 composable。
 */
public final class MeetingSheetContentLambda implements n_2 {

    public final MeetingMember member;
    public final boolean enabled;
    public final MemberMenuState sheetState;
    public final n_2 onDismiss;
    public final k_2 onMemberAction;
    public final a_2 onConfirm;
    public final a_2 onCancel;
    public final int flags;

    /**
     * onConfirm and onCancel share the a_2 type, so the argument order at construction decides
     * which callback ends up in which slot.
     */
    public MeetingSheetContentLambda(MeetingMember member, boolean enabled,
                                     MemberMenuState sheetState, n_2 onDismiss,
                                     k_2 onMemberAction, a_2 onConfirm,
                                     a_2 onCancel, int flags) {
        this.member = member;
        this.enabled = enabled;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
        this.onMemberAction = onMemberAction;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    /**
     * Only the composer is used from the arguments. flags goes through as captured, without the
     * e_2.H step and OR with 1 that MeetingMembersSheetLambda applies.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        MeetingSheets.recomposeMeetingMemberRow(member, enabled, sheetState, onDismiss,
                onMemberAction, onConfirm, onCancel, (q_2) composer,
                flags);
        return A_2.a;
    }
}
