/*
 * Stores the three visibility flags, eight callbacks and two flag ints of an updateHostActionBar
 * call, and invoke runs that call again with the given composer. Field declaration order differs
 * from constructor order, so the assignments in the constructor, not field position, decide which
 * callback reaches which argument.
 */
package app.meeting.ui;

public final class MeetingContentInvoker implements l4.n_2 {

    public final l4.k_2 onNameChange;
    public final l4.a_2 onCancel; public final l4.a_2 onConfirm; public final l4.a_2 onDismissAction;
    /**
     * Both are forwarded without M.e_2.H, unlike the flags in LobbyScreenHost and
     * MeetingRoomContent.
     */
    public final int changedFlags; public final int defaultFlags;
    public final boolean showHeader; public final boolean showFooter; public final boolean showDivider;

    public MeetingContentInvoker(boolean showHeader, boolean showFooter, boolean showDivider, l4.a_2 onEdit, l4.a_2 onOpen, l4.a_2 onClose, l4.a_2 onExit, l4.k_2 onNameChange, l4.a_2 onCancel, l4.a_2 onConfirm, l4.a_2 onDismissAction, int changedFlags, int defaultFlags) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.showDivider = showDivider;
        this.onEdit = onEdit; this.onOpen = onOpen; this.onClose = onClose;
        this.onExit = onExit;
        this.onNameChange = onNameChange;
        this.onCancel = onCancel; this.onConfirm = onConfirm; this.onDismissAction = onDismissAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Assigned in the constructor and forwarded in this order right after the three booleans.
     */
    public final l4.a_2 onEdit; public final l4.a_2 onOpen; public final l4.a_2 onClose; public final l4.a_2 onExit;

    @Override
    public final Object invoke(Object composer, Object changed) {
        M.q_2 composerValue = (M.q_2) composer;
        MeetingComposables.updateHostActionBar(showHeader, showFooter, showDivider, onEdit, onOpen, onClose, onExit, onNameChange, onCancel, onConfirm, onDismissAction, composerValue, changedFlags, defaultFlags);
        return Y3.A_2.a;
    }
}
