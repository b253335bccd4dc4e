/*
 * Renders the label string with the h style from getTypography and the onBackground colour,
 * attaching a FormFieldCallback through D0.l_2.a. The Object overload unboxes changed and forwards
 * to the typed overload.
 */
package app.meeting.ui;

import J.H2_2;
import J.z7;
import app.ui.AppColors;

public final class LabelText2 implements l4.n_2 {
    public final AppColors state;
    public final String label;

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
        F0.K_2 h = H2_2.a.getTypography(composer, 0).h;
        long onBackground = this.state.onBackground;
        Y.o_2 companion = Y.o_2.p;
        M.v_2 composerImpl = (M.v_2) composer;
        // FormFieldCallback(7) is created only when S() returns M.p_2.a and is then stored with
        // n0; otherwise the stored callback is reused.
        composerImpl.d0(126587255);
        Object remembered = composerImpl.S();
        if (remembered == M.p_2.a) {
            remembered = new FormFieldCallback(7);
            composerImpl.n0(remembered);
        }
        l4.k_2 semantics = (l4.k_2) remembered;
        composerImpl.s(false);
        Y.r_2 modifier = D0.l_2.a(companion, false, semantics);
        // maxLines 1 with softWrap false keeps the label on one line, with 2 passed in the
        // overflow position.
        z7.Text__4IGK_g(this.label, modifier, onBackground, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, h, composerImpl, 0, 3120, 55288);
    }

    public LabelText2(String label, AppColors state) {
        this.state = state;
        this.label = label;
    }
}
