/*
 * Draws one text button whose click action is a RoomActionRunner built from two callbacks and
 * three state holders. The runner comes from c.S() and is rebuilt, then passed to c.n0, only when
 * c.h reports true for either callback or c.S() returns the M.p_2.a marker. The button content is
 * the shared LambdaCache.lambda10.
 */
package app.glossary.ui;

import J.u0_2;
import M.k0_2;
import app.meeting.RoomActionRunner;

public final class ActionButtonGroup implements l4.n_2 {

    public final l4.k_2 onFirst;
    public final l4.k_2 onSecond;
    public final k0_2 firstState;
    public final k0_2 secondState;
    public final k0_2 thirdState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // When the low two bits of i equal 2 (for example i = 6, since 6 & 3 = 2) and c.I()
        // returns true, c.X() is called and nothing is drawn.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        M.v_2 c = (M.v_2) composer;
        c.d0(-345555267);
        // The non-short-circuit | makes c.h run on both callbacks even when the first call already
        // returns true.
        boolean x = c.h(this.onFirst) | c.h(this.onSecond);
        Object x2 = c.S();
        if (x || x2 == M.p_2.a) {
            // The three state holders are not checked with c.h, so a changed state holder alone
            // never rebuilds the runner.
            x2 = new RoomActionRunner(this.onFirst, this.onSecond, this.firstState, this.secondState, this.thirdState);
            c.n0(x2);
        }
        l4.a_2 action = (l4.a_2) x2;
        c.s(false);
        u0_2.TextButton
                (action,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                LambdaCache.lambda10,
                composer,
                805306368,
                510);
    }

    public ActionButtonGroup(l4.k_2 onFirst, l4.k_2 onSecond, k0_2 firstState, k0_2 secondState, k0_2 thirdState) {
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
}
