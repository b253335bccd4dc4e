/*
 * Draws a term row's sourceLabel in the theme's warning colour when fromAi is true and in
 * onSurfaceVariant otherwise, passing H2_2.a.getTypography(composer, 0).l as the last styling
 * argument.
 */
package app.glossary.ui;

import J.H2_2;
import J.z7;
import app.ui.AppColors;

public final class TermTextLabel implements l4.n_2 {

    public final TermRow term;
    public final AppColors theme;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // With i & 3 equal to 2 and c.I() true, c.X() runs and the label is not drawn.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // The colour is chosen from fromAi on each call, so a row whose fromAi flips changes
        // colour on the next run; getTypography is only reached after the early-return check.
        z7.Text__4IGK_g
                (this.term.sourceLabel,
                null,
                this.term.fromAi ? this.theme.warning : this.theme.onSurfaceVariant,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                H2_2.a.getTypography(composer, 0).l,
                composer,
                0,
                0,
                65530);
    }

    public TermTextLabel(TermRow term, AppColors theme) {
        this.term = term;
        this.theme = theme;
    }
}
