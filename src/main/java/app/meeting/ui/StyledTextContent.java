/*
 * Draws a fixed Chinese label colored with the captured palette's error color through
 * z7.Text__4IGK_g.
 */
package app.meeting.ui;

import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledTextContent implements Function2 {
    public final app.ui.AppColors theme;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The final mask 131066 is the plain labels' 131070 with bit 2 cleared, and position 2 is
        // the one argument here given a real value, theme.error, instead of 0L.
        z7.Text__4IGK_g("解散会议", null, this.theme.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
    }

    public StyledTextContent(app.ui.AppColors theme) {
        this.theme = theme;
    }
}
