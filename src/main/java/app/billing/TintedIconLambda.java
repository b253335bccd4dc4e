/*
 * Draws the held l0.d_2 icon with no content description. It uses the primary color of the held
 * AppColors as tint, where IconLambda uses onSurfaceVariant.
 */
package app.billing;

import J.o2_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import app.ui.AppColors;

public final class TintedIconLambda implements l4.n_2 {
    public final l0.d_2 icon;
    public final AppColors colors;

    public TintedIconLambda(l0.d_2 icon, AppColors colors) {
        this.icon = icon;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        // When the low two bits equal 2 and I() is true, only X() runs and nothing is drawn.
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            long j = this.colors.primary;
            o2_2.Icon_ww6aTOc(this.icon, null, null, j, composer, 48, 4);
        }
        return A_2.a;
    }
}
