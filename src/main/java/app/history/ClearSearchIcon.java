/*
 * Stateless singleton that draws one icon from B5.n_2.q() with the fixed description "清除搜索" (clear
 * search). It first runs the same early-return check on flags and I() as the rest of the package.
 */
package app.history;

import J.o2_2;

import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

public final class ClearSearchIcon implements n_2 {
    /**
     * There are no fields, so one shared instance serves every caller.
     */
    public static final ClearSearchIcon INSTANCE = new ClearSearchIcon();

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        o2_2.Icon_ww6aTOc(B5.n_2.q(), "清除搜索", null, 0L, composer, 48, 12);
    }
}
