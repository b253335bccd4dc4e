/*
 * Two-argument callback that passes u0_2.TextButton three things: a FormActions built over onClick
 * and five MutableStates, the enabled flag and ComposableLambdas.formButtonContent. The five
 * states reach FormActions in A to E order, matching this constructor's parameter order.
 */
package app.billing;

import J.u0_2;
import M.Composer;
import M.ComposerImpl;
import M.MutableState;
import M.p_2;
import Y3.Unit;
import app.meeting.FormActions;
import l4.Function0;
import l4.Function2;
import l4.o_2;

public final class TextButtonGroup implements Function2 {
    public final boolean busy;
    public final o_2 onClick;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;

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
        // TextButton is enabled while the form is not busy.
        boolean z = !this.busy;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.d0(1433881686);
        // The action is rebuilt when h(onClick) returns true or S() returns p_2.a; otherwise the
        // object from S() is reused. Only onClick is passed to h(), so none of the five states
        // affects this test.
        boolean changed = composerImpl.h(this.onClick);
        Object remembered = composerImpl.S();
        if (changed || remembered == p_2.a) {
            MutableState stateD = this.stateD;
            MutableState stateE = this.stateE;
            o_2 function3 = this.onClick;
            MutableState stateA = this.stateA;
            MutableState stateB = this.stateB;
            MutableState stateC = this.stateC;
            // The locals are read in D, E, A, B, C order, but FormActions receives onClick
            // followed by stateA through stateE.
            remembered = new FormActions(function3, stateA, stateB, stateC, stateD, stateE);
            composerImpl.n0(remembered);
        }
        Function0 action = (Function0) remembered;
        composerImpl.s(false);
        u0_2.TextButton(action, null, z, null, null, null, null, null, null, ComposableLambdas.formButtonContent, composerImpl, 805306368, 506);
    }

    public TextButtonGroup(boolean z, o_2 function3, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.busy = z;
        this.onClick = function3;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
        this.stateD = mutableState4;
        this.stateE = mutableState5;
    }
}
