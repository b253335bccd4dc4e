/*
 * Draws Ui2OfflineStrip only while the held state's value is false; a true value draws nothing.
 */
package app.meeting;

import app.ui.Ui2OfflineStripKt;

/** 离线状态下显示离线提示条。 */
public final class OfflineStripContent implements l4.n_2 {
    public final M.o1_2 offlineState;

    public OfflineStripContent(M.o1_2 state) {
        this.offlineState = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // 参数未变化且可跳过时，不重新组合
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // Unboxing the value throws NullPointerException if the state holds null, so the state
        // needs to hold a Boolean.
        if (!(Boolean) this.offlineState.getValue()) {
            Ui2OfflineStripKt.Ui2OfflineStrip(null, composer, 0, 1);
        }
    }
}
