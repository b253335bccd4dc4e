/*
 * Shows the fixed line saying the host asks you to pay on their behalf, in the theme's
 * onBackground color.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

public final class HostRequestText implements l4.n_2 {
    public final AppColors colors;

    public HostRequestText(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Low bits of 2 with I() true lead to X() and an early return, so the text is not drawn on
        // that pass.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("主持人请求你代付", null, colors.onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
    }
}
