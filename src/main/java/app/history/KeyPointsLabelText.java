/*
 * Stateless singleton that draws the fixed label "要点（每行一条）" (key points, one per line) with
 * default styling. It first runs the shared early-return check on flags and I().
 */
package app.history;

import J.z7;

import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

public final class KeyPointsLabelText implements n_2 {
    /**
     * There are no fields, so one shared instance serves every caller.
     */
    public static final KeyPointsLabelText INSTANCE = new KeyPointsLabelText();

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
        z7.Text__4IGK_g("要点（每行一条）", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
