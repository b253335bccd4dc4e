/*
 * Draws caller-supplied text through z7.Text__4IGK_g using the onBackground color of the captured
 * palette, the K0.l_2.t weight and field j of the typography read from H2_2.a.
 */
package app.meeting.ui;

import J.H2_2;
import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TypographyTextContent implements Function2 {
    public final app.ui.AppColors theme;
    public final String text;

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
        F0.K_2 bodyMedium = H2_2.a.getTypography(composer, 0).j;
        K0.l_2 normal = K0.l_2.q;
        K0.l_2 fontWeight = K0.l_2.t;
        long color = this.theme.onBackground;
        // The mask 55258 is 131070 with bits 2, 5, 11, 13 and 16 cleared, exactly the positions
        // given color, fontWeight, 2, 1 and bodyMedium here.
        z7.Text__4IGK_g(this.text, null, color, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, bodyMedium, composer, 196608, 3120, 55258);
    }

    public TypographyTextContent(String text, app.ui.AppColors theme) {
        this.theme = theme;
        this.text = text;
    }
}
