/*
 * Content lambda that forwards its stored NoteFieldStates and action to
 * MeetingNoteDialogKt.MeetingNoteDialogActions, passing 0 as the flags.
 */
package app.meeting.ui;

public final class ActionsContent implements l4.n_2 {
    public final NoteFieldStates fields;
    public final l4.k_2 action;

    public ActionsContent(NoteFieldStates fields, l4.k_2 action) {
        this.fields = fields;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // If the low bits equal 2 and I() is true, it calls X() and returns, so the dialog actions
        // are not emitted on that pass.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        l4.k_2 action = this.action;
        MeetingNoteDialogKt.MeetingNoteDialogActions(fields, action, composer, 0);
    }
}
