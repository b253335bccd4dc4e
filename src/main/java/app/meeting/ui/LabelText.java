/*
 * Draws the given text in the onBackground color from the stored AppColors, with every other text
 * option left at the values passed here.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

public final class LabelText implements l4.n_2 {
    public final String text;
    public final AppColors colors;

    public LabelText(String text, AppColors colors) {
        this.text = text;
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
        long color = colors.onBackground;
        // The flag argument 0 here differs from the 6 used by the fixed-label classes, which pass
        // string literals.
        z7.Text__4IGK_g(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
    }
}
