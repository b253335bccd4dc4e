/*
 * Draws one icon from a.a_2.I() with no content description, tinted with the onSurfaceVariant
 * color of the held AppColors.
 */
package app.billing;

import J.o2_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import app.ui.AppColors;

public final class IconLambda implements l4.n_2 {
    public final AppColors colors;

    public IconLambda(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        // When the low two bits equal 2 and I() is true, only X() is called and no icon is drawn.
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            o2_2.Icon_ww6aTOc(a.a_2.I(), null, null, this.colors.onSurfaceVariant, composer, 48, 4);
        }
        return A_2.a;
    }
}
