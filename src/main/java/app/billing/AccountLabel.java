/*
 * Singleton two-argument callback that takes a Composer and an int and hands the fixed label "账号"
 * (account) to z7.Text__4IGK_g. The label gets a modifier that l_2.a builds from o_2.p, false and
 * a SemanticsLambda(8).
 */
package app.billing;

import D0.l_2;
import J.z7;
import M.Composer;
import M.ComposerImpl;
import M.p_2;
import Y.o_2;
import Y3.Unit;
import app.ui.SemanticsLambda;
import l4.Function2;
import l4.k_2;

public final class AccountLabel implements Function2 {
    public static final AccountLabel INSTANCE = new AccountLabel();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int flags) {
        // The early return happens only when the low two bits of flags are 2 and I() returns true:
        // flags 2 or 6 qualify, flags 3 does not. It calls X() and emits no label.
        if ((flags & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        o_2 modifier2 = o_2.p;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.d0(1523936880);
        Object obj3 = composerImpl.S();
        // A new SemanticsLambda is built and passed to n0 only when S() returns p_2.a; any other
        // object from S() is reused.
        if (obj3 == p_2.a) {
            obj3 = new SemanticsLambda(8);
            composerImpl.n0(obj3);
        }
        k_2 semantics = (k_2) obj3;
        composerImpl.s(false);
        z7.Text__4IGK_g("账号", l_2.a(modifier2, false, semantics), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0, 131068);
    }
}
