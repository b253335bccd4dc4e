/*
 * Two-argument callback that passes u0_2.TextButton three things: a mode-0 RefundSubmitAction, the
 * enabled flag and ComposableLambdas.refundButtonContent. The action wraps onClick with the
 * reason, error and submitted states, so a click runs the check-then-submit branch of
 * RefundSubmitAction.
 */
package app.billing;

import J.u0_2;
import M.Composer;
import M.ComposerImpl;
import M.MutableState;
import M.p_2;
import Y3.Unit;
import l4.Function0;
import l4.Function2;
import l4.k_2;

public final class RefundTextButton implements Function2 {
    public final boolean busy;
    public final k_2 onClick;
    public final MutableState reasonState;
    public final MutableState errorState;
    public final MutableState submittedState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int flags) {
        if ((flags & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // TextButton is enabled while the refund is not busy.
        boolean z = !this.busy;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.d0(1433793370);
        k_2 function1 = this.onClick;
        // A new action is built when h(onClick) returns true or S() returns p_2.a; otherwise the
        // object from S() is reused. Only onClick is passed to h(), so the three states play no
        // part in this test.
        boolean changed = composerImpl.h(function1);
        Object remembered = composerImpl.S();
        if (changed || remembered == p_2.a) {
            MutableState mutableState = this.errorState;
            MutableState mutableState2 = this.submittedState;
            MutableState mutableState3 = this.reasonState;
            // RefundSubmitAction takes (callback, reason, error, submitted, mode), so reasonState
            // goes second even though the locals read it last.
            remembered = new RefundSubmitAction(function1, mutableState3, mutableState, mutableState2, 0);
            composerImpl.n0(remembered);
        }
        Function0 action = (Function0) remembered;
        composerImpl.s(false);
        u0_2.TextButton(action, null, z, null, null, null, null, null, null, ComposableLambdas.refundButtonContent, composerImpl, 805306368, 506);
    }

    /**
     * Parameters arrive as (busy, onClick, reason, error, submitted).
     */
    public RefundTextButton(boolean z, k_2 function1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.busy = z;
        this.onClick = function1;
        this.reasonState = mutableState;
        this.errorState = mutableState2;
        this.submittedState = mutableState3;
    }
}
