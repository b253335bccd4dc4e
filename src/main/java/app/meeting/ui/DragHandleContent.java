/*
 * Draws a drag handle tinted with the outlineInteractive color of the palette captured at
 * construction, via J.k0_2.a.DragHandle_lgZ2HuY with every other option left at null or zero.
 */
package app.meeting.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DragHandleContent implements Function2 {
    public final app.ui.AppColors theme;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // A changed value whose low two bits are 2 lets I() decide whether X() replaces drawing.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        J.k0_2.a.DragHandle_lgZ2HuY(null, 0.0f, 0.0f, null, this.theme.outlineInteractive, composer, 196608, 15);
    }

    public DragHandleContent(app.ui.AppColors theme) {
        this.theme = theme;
    }
}
