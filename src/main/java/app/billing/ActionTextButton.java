/*
 * Two-argument callback that holds a boolean and a MutableState. On invoke it passes
 * u0_2.TextButton a StateResetAction built from 12 and that state, along with
 * ComposableLambdas.resetButtonContent.
 */
package app.billing;

import J.u0_2;
import M.Composer;
import M.ComposerImpl;
import M.MutableState;
import M.p_2;
import Y3.Unit;
import app.meeting.StateResetAction;
import l4.Function0;
import l4.Function2;

public final class ActionTextButton implements Function2 {
    public final boolean enabled;
    public final MutableState onClick;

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
        // The third TextButton argument is the negation of the enabled field, so a field of true
        // passes false and false passes true.
        boolean z = !this.enabled;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.d0(1433807997);
        Object remembered = composerImpl.S();
        // Only the p_2.a comparison decides whether to build a new StateResetAction. There is no
        // h() check, so any other object from S() is reused even if this instance holds a
        // different onClick.
        if (remembered == p_2.a) {
            remembered = new StateResetAction(12, this.onClick);
            composerImpl.n0(remembered);
        }
        Function0 action = (Function0) remembered;
        composerImpl.s(false);
        u0_2.TextButton(action, null, z, null, null, null, null, null, null, ComposableLambdas.resetButtonContent, composerImpl, 805306374, 506);
    }

    public ActionTextButton(MutableState mutableState, boolean z) {
        this.enabled = z;
        this.onClick = mutableState;
    }
}
