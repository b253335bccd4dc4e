/*
 * Draws one of two fixed Chinese labels, chosen by the locked flag captured at construction,
 * through z7.Text__4IGK_g.
 */
package app.meeting.ui;

import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleTextContent implements Function2 {
    public final boolean locked;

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
        // Because locked is final, a given instance always shows the same label; unlike the fixed
        // labels, 0 is passed where they pass 6.
        z7.Text__4IGK_g(this.locked ? "解锁加入" : "锁定加入", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }

    public ToggleTextContent(boolean locked) {
        this.locked = locked;
    }
}
