/*
 * Draws the icon returned by o0.c_2.J() with a fixed Chinese string, tinted with the captured
 * palette's onSurfaceVariant color.
 */
package app.meeting.ui;

import J.o2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconWithNoteContent implements Function2 {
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
        // The string goes in the second argument position and the tint in the fourth; 48 and 4 are
        // passed as the trailing integers.
        o2_2.Icon_ww6aTOc(o0.c_2.J(), "会议备注与操作", null, this.theme.onSurfaceVariant, composer, 48, 4);
    }

    public IconWithNoteContent(app.ui.AppColors theme) {
        this.theme = theme;
    }
}
