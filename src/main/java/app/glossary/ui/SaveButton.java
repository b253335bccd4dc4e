/*
 * Draws a text button labelled by LambdaCache.lambda2 whose click runs ConfirmEditAction in mode
 * 0, so a draft for which C5.l_2.s0 returns true is not saved.
 */
package app.glossary.ui;

import J.u0_2;
import M.k0_2;

public final class SaveButton implements l4.n_2 {

    public final l4.k_2 onSave;
    public final k0_2 draft;
    public final k0_2 saved;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // For i = 6 (6 & 3 = 2) with c.I() true, c.X() is called and no button is drawn.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        M.v_2 c = (M.v_2) composer;
        c.d0(-1271525908);
        // Only onSave is checked with c.h; draft and saved go into the action, but a change to
        // them alone does not rebuild it.
        boolean x = c.h(this.onSave);
        Object x2 = c.S();
        if (x || x2 == M.p_2.a) {
            // Mode 0 forwards the draft to onSave and sets saved to Boolean.FALSE, unless s0
            // rejects the draft.
            x2 = new ConfirmEditAction(this.onSave, this.draft, this.saved, 0);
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
                LambdaCache.lambda2,
                composer,
                805306368,
                510);
    }

    public SaveButton(l4.k_2 onSave, k0_2 draft, k0_2 saved) {
        this.onSave = onSave;
        this.draft = draft;
        this.saved = saved;
    }
}
