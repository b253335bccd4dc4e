/*
 * Stateless singleton that draws the icon from B5.n_2.B() with no description and a tint of 0L. It
 * first runs the shared early-return check on flags and I().
 */
package app.history;

import J.o2_2;

import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

public final class TrailingIcon implements n_2 {
    /**
     * There are no fields, so one shared instance serves every caller.
     */
    public static final TrailingIcon INSTANCE = new TrailingIcon();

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
        o2_2.Icon_ww6aTOc(B5.n_2.B(), null, null, 0L, composer, 48, 12);
    }
}
