/*
 * Draws the title "意见反馈" with the typography's g style and the K0.l_2.t weight. Its modifier
 * carries a semantics lambda that is kept across passes.
 */
package app.feedback;

import J.H2_2;
import J.z7;
import app.ui.SemanticsLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FeedbackTitleLambda implements Function2 {
    public static final FeedbackTitleLambda INSTANCE;

    static {
        INSTANCE = new FeedbackTitleLambda();
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Same rule as the other bodies: low bits equal to 2 and I() true lead to X() and an early
        // return.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        F0.K_2 titleStyle = H2_2.a.getTypography(
                composer, 0).g;
        K0.l_2 fontWeight = K0.l_2.t;
        Y.o_2 modifier = Y.o_2.p;
        M.v_2 impl = (M.v_2) composer;
        // d0 and s(false) bracket a stored slot. S() returns the stored value; when it equals
        // M.p_2.a, a SemanticsLambda(22) is built and stored with n0. So it is made on the first
        // pass and reused afterwards.
        impl.d0(2105816547);
        Object remembered = impl.S();
        if (remembered == M.p_2.a) {
            remembered = new SemanticsLambda(22);
            impl.n0(remembered);
        }
        Function1 properties = (Function1) remembered;
        impl.s(false);
        // The modifier is D0.l_2.a applied to the base Y.o_2.p with false and the stored
        // properties. 196614 and 65500 are passed as given.
        z7.Text__4IGK_g("意见反馈",
                D0.l_2.a(modifier,
                        false, properties), 0L, 0L, null,
                fontWeight, null, 0L, null,
                null, 0L, 0, false, 0, 0,
                null, titleStyle, impl, 196614, 0, 65500);
    }
}
