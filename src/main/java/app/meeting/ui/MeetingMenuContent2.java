/*
 * When showMenu is true, builds four click actions and calls HostActionBarDefault with them and
 * the stored callbacks; when it is false nothing is emitted. Each action is kept in a composer
 * slot: the first is also rebuilt whenever h(onShare) returns true, the other three only when
 * their slot holds M.p_2.a. The Object overload unboxes changed and delegates to the typed
 * overload.
 */
package app.meeting.ui;

import app.billing.StateResetAction;

public final class MeetingMenuContent2 implements l4.n_2 {

    public final boolean showMenu; public final boolean isHost; public final boolean isPaused;
    public final boolean isRecording; public final l4.a_2 onEdit; public final l4.a_2 onDelete;
    public final l4.a_2 onShare; public final l4.k_2 onCopy; public final l4.a_2 onDismiss;
    /**
     * editState is used twice: by the StateResetAction and by the code-3 StateUpdateAction.
     */
    public final M.k0_2 editState; public final M.k0_2 deleteState; public final M.k0_2 shareState;

    public MeetingMenuContent2(boolean showMenu, boolean isHost, boolean isPaused, boolean isRecording, l4.a_2 onEdit, l4.a_2 onDelete, l4.a_2 onShare, l4.k_2 onCopy, l4.a_2 onDismiss, M.k0_2 editState, M.k0_2 deleteState, M.k0_2 shareState) {
        this.showMenu = showMenu;
        this.isHost = isHost;
        this.isPaused = isPaused;
        this.isRecording = isRecording;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onShare = onShare;
        this.onCopy = onCopy;
        this.onDismiss = onDismiss;
        this.editState = editState;
        this.deleteState = deleteState;
        this.shareState = shareState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        if (showMenu) {
            M.v_2 composerImpl = (M.v_2) composer;
            composerImpl.d0(-369194342);
            l4.a_2 onShare = this.onShare;
            // The result of h(onShare) joins the M.p_2.a check, so the StateResetAction is rebuilt
            // whenever h returns true as well as when the slot holds M.p_2.a.
            boolean endGroupEvent = composerImpl.h(onShare);
            Object buttonPadding = composerImpl.S();
            M.f0_2 empty = M.p_2.a;
            M.k0_2 editState = this.editState;
            if (endGroupEvent || buttonPadding == empty) {
                buttonPadding = new StateResetAction(onShare, editState, 11);
                composerImpl.n0(buttonPadding);
            }
            l4.a_2 onEditAction = (l4.a_2) buttonPadding;
            // Each endAndStartReplaceGroup call passes a new key before the next slot is read;
            // these three actions are built only when the slot holds M.p_2.a, so they keep the
            // state objects of the first pass.
            Object remembered = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -369189687);
            if (remembered == empty) {
                remembered = new StateUpdateAction(3, editState);
                composerImpl.n0(remembered);
            }
            l4.a_2 onDeleteAction = (l4.a_2) remembered;
            remembered = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -369185949);
            if (remembered == empty) {
                remembered = new StateUpdateAction(4, deleteState);
                composerImpl.n0(remembered);
            }
            l4.a_2 onShareAction = (l4.a_2) remembered;
            remembered = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -369182141);
            if (remembered == empty) {
                remembered = new StateUpdateAction(5, shareState);
                composerImpl.n0(remembered);
            }
            l4.a_2 onCopyAction = (l4.a_2) remembered;
            composerImpl.s(false);
            // Local names do not match what they hold: onEditAction is the StateResetAction,
            // onDeleteAction is code 3 on editState, onShareAction is code 4 on deleteState and
            // onCopyAction is code 5 on shareState.
            MeetingComposables.HostActionBarDefault(isHost, isPaused, isRecording, onEdit, onDelete, onEditAction, onDeleteAction, onCopy, onShareAction, onDismiss, onCopyAction, composerImpl);
        }
    }
}
