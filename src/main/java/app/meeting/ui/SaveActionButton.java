/*
 * Text button that saves meeting settings: its click runs a SaveMeetingNoteAction built from
 * value, five states and onSave. That action is cached and rebuilt only when one of five checked
 * inputs changes. The label is ComposableLambdaCache.saveButtonContent.
 */
package app.meeting.ui;

public final class SaveActionButton implements l4.n_2 {
    public final M.k0_2 memberState;
    public final M.k0_2 noteState;
    public final int value;
    public final M.k0_2 settingsState;
    public final l4.o_2 onSave;
    public final M.k0_2 extraState;
    public final M.k0_2 dialogState;

    /**
     * The constructor takes value first and onSave last, an order that differs from the field
     * list. SaveMeetingNoteAction receives the arguments in this constructor order.
     */
    public SaveActionButton(int value, M.k0_2 memberState, M.k0_2 noteState, M.k0_2 settingsState, M.k0_2 extraState, M.k0_2 dialogState, l4.o_2 onSave) {
        this.memberState = memberState;
        this.noteState = noteState;
        this.value = value;
        this.settingsState = settingsState;
        this.onSave = onSave;
        this.extraState = extraState;
        this.dialogState = dialogState;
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
        M.v_2 composerImpl = (M.v_2) composer;
        composerImpl.d0(-368826108);
        // h checks memberState, noteState, settingsState and onSave, and f checks the int value.
        // extraState and dialogState are not checked. Joining with | makes every check run.
        boolean inputsChanged = composerImpl.h(this.memberState) | composerImpl.h(this.noteState) | composerImpl.f(this.value) | composerImpl.h(this.settingsState) | composerImpl.h(this.onSave);
        Object remembered = composerImpl.S();
        if (inputsChanged || remembered == M.p_2.a) {
            remembered = new SaveMeetingNoteAction(this.value, this.memberState, this.noteState, this.settingsState, this.extraState, this.dialogState, this.onSave);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        J.u0_2.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableLambdaCache.saveButtonContent, composerImpl, 805306368, 510);
    }
}
