/*
 * Draws the held text with typography entry l from H2_2.a.getTypography, passing null or zero for
 * the remaining Text arguments. TypographyTextLabel is the same except that it uses entry j.
 */
package app.billing;

import F0.K_2;
import J.H2_2;
import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;

public final class TypographyTextLabelAlt implements l4.n_2 {
    public final String text;

    public TypographyTextLabelAlt(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            // The style is looked up through the composer on every drawing call instead of being
            // stored in a field.
            K_2 style = H2_2.a.getTypography(composer, 0).l;
            String str = this.text;
            z7.Text__4IGK_g(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65534);
        }
        return A_2.a;
    }
}
