/*
 * Shows the fixed note-name label in the onBackground color from the stored AppColors.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

public final class NoteNameLabel implements l4.n_2 {
    public final AppColors colors;

    public NoteNameLabel(AppColors colors) {
        this.colors = colors;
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
        // NoteNameLabelDefault passes 0L as the color and 131070 as the last flag; this class
        // passes a real color with 131066.
        z7.Text__4IGK_g("备注名称", null, colors.onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
    }
}
