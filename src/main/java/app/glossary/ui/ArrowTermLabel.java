/*
 * Draws one glossary term as a single line: the term text, an arrow, then the translation, in the
 * theme's onBackground colour at Dimens.textSmall size.
 */
package app.glossary.ui;

import J.z7;
import app.ui.AppColors;
import app.ui.Dimens;
import app.util.StringConcat;

public final class ArrowTermLabel implements l4.n_2 {

    public final TermRow term;
    public final AppColors theme;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // With i = 2 (2 & 3 = 2) and c.I() returning true, the label calls c.X() and returns
        // before building any text.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        TermRow term = this.term;
        // The arrow sits between the two arguments in call order, so term always comes first and
        // translation second.
        String text = StringConcat.concat(term.term, " → ", term.translation);
        int lines = Dimens.textSmallLines;
        long fontSize = Dimens.textSmall;
        K0.l_2 otherWeight = K0.l_2.q;
        K0.l_2 fontWeight = K0.l_2.s;
        // Only the text, colour, font size and fontWeight are set; every other styling argument
        // before composer is left at null, zero or false.
        z7.Text__4IGK_g
                (text,
                null,
                this.theme.onBackground,
                fontSize,
                null,
                fontWeight,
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
                null,
                composer,
                196608,
                0,
                131026);
    }

    public ArrowTermLabel(TermRow term, AppColors theme) {
        this.term = term;
        this.theme = theme;
    }
}
