/*
 * Renders a text button whose click handler is a RoomActionRunner built from the five constructor
 * values. The untyped invoke unboxes the flags and hands off to the typed invoke. The typed invoke
 * may return early. Otherwise it looks up or rebuilds the stored handler between d0 and s(false),
 * then passes it with ButtonContent.label to TextButton.
 */
package app.history;

import J.u0_2;

import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.a_2;
import l4.n_2;
import l4.o_2;

import app.meeting.RoomActionRunner;

public final class ActionButton implements n_2 {
    public final o_2 action;
    public final k0_2 firstInput;
    public final k0_2 secondInput;
    public final k0_2 thirdInput;
    public final k0_2 dialogState;

    public ActionButton(o_2 action, k0_2 firstInput, k0_2 secondInput, k0_2 thirdInput, k0_2 dialogState) {
        this.action = action;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // flags must be a Number, because a null or a non-Number value throws before anything is
        // drawn. The method always returns A_2.a.
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        // When the low two bits of flags equal 2 and composerImpl.I() is true, X() is called and
        // the method returns, so no handler is built and no button is emitted.
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(-2133208569);
        // The non-short-circuit | makes h() run on all four values on every pass. dialogState is
        // not among them, so a new dialogState alone does not rebuild the runner.
        boolean changed = composerImpl.h(this.action) | composerImpl.h(this.firstInput) | composerImpl.h(this.secondInput) | composerImpl.h(this.thirdInput);
        Object rememberedValue = composerImpl.S();
        // A new RoomActionRunner is made and stored with n0 when any check is true or S() returns
        // p_2.a; otherwise the stored one is reused. The trailing 4 is passed as given.
        if (changed || rememberedValue == p_2.a) {
            rememberedValue = new RoomActionRunner(this.action, this.dialogState, this.firstInput, this.secondInput, this.thirdInput, 4);
            composerImpl.n0(rememberedValue);
        }
        a_2 clickAction = (a_2) rememberedValue;
        // s(false) comes after d0, with the lookup and store in between; every class here that
        // keeps a stored value uses the same pairing.
        composerImpl.s(false);
        u0_2.TextButton(clickAction, null, false, null, null, null, null, null, null, ButtonContent.label, composerImpl, 805306368, 510);
    }
}
