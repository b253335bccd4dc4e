/*
 * Draws an icon whose vector outline is built the first time it is needed and then kept in the
 * static a_2.c. The outline is tinted from AppColors according to enabled. The typed invoke may
 * return early, and in that case no vector is built.
 */
package app.history;

import J.o2_2;

import M.n1_2;
import M.q_2;
import M.v_2;

import Y3.A_2;

import f0.U_2;
import f0.t_2;

import l0.D_2;
import l0.c_2;
import l0.d_2;

import l4.n_2;

import n4.a_2;

import app.ui.AppColors;

public final class ExportTextIcon implements n_2 {
    public final AppColors colors;
    public final boolean enabled;

    public ExportTextIcon(AppColors colors, boolean enabled) {
        this.enabled = enabled;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        // Skip when nothing has changed since the last composition
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The share vector is built once and cached
        d_2 imageVector = a_2.c;
        // a_2.c is static, so it is shared by every ExportTextIcon instance. Only the first pass
        // that finds it null builds the outline; later passes, in any instance, reuse the stored
        // vector.
        if (imageVector == null) {
            // The name "Filled.Share" and false are handed to the c_2 builder as given.
            c_2 imageVectorBuilder = new c_2("Filled.Share", false);
            int fillType = D_2.a;
            U_2 solidColor = new U_2(t_2.b);
            // The calls on pathBuilder from q through j define the outline in a fixed order with
            // fixed numbers. Changing one call changes the drawn shape, so edit them only as a
            // whole.
            n1_2 pathBuilder = new n1_2(4, false);
            pathBuilder.q(18.0F, 16.08F);
            pathBuilder.l(-0.76F, 0.0F, -1.44F, 0.3F, -1.96F, 0.77F);
            pathBuilder.o(8.91F, 12.7F);
            pathBuilder.l(0.05F, -0.23F, 0.09F, -0.46F, 0.09F, -0.7F);
            pathBuilder.s(-0.04F, -0.47F, -0.09F, -0.7F);
            pathBuilder.p(7.05F, -4.11F);
            pathBuilder.l(0.54F, 0.5F, 1.25F, 0.81F, 2.04F, 0.81F);
            pathBuilder.l(1.66F, 0.0F, 3.0F, -1.34F, 3.0F, -3.0F);
            pathBuilder.s(-1.34F, -3.0F, -3.0F, -3.0F);
            pathBuilder.s(-3.0F, 1.34F, -3.0F, 3.0F);
            pathBuilder.l(0.0F, 0.24F, 0.04F, 0.47F, 0.09F, 0.7F);
            pathBuilder.o(8.04F, 9.81F);
            pathBuilder.k(7.5F, 9.31F, 6.79F, 9.0F, 6.0F, 9.0F);
            pathBuilder.l(-1.66F, 0.0F, -3.0F, 1.34F, -3.0F, 3.0F);
            pathBuilder.s(1.34F, 3.0F, 3.0F, 3.0F);
            pathBuilder.l(0.79F, 0.0F, 1.5F, -0.31F, 2.04F, -0.81F);
            pathBuilder.p(7.12F, 4.16F);
            pathBuilder.l(-0.05F, 0.21F, -0.08F, 0.43F, -0.08F, 0.65F);
            pathBuilder.l(0.0F, 1.61F, 1.31F, 2.92F, 2.92F, 2.92F);
            pathBuilder.l(1.61F, 0.0F, 2.92F, -1.31F, 2.92F, -2.92F);
            pathBuilder.s(-1.31F, -2.92F, -2.92F, -2.92F);
            pathBuilder.j();
            // pathBuilder.p and the solid fill from t_2.b go to c_2.a before b() produces the
            // vector that is stored in a_2.c.
            c_2.a(imageVectorBuilder, pathBuilder.p, solidColor);
            imageVector = imageVectorBuilder.b();
            a_2.c = imageVector;
        }
        AppColors appColors = this.colors;
        // The tint is onSurfaceVariant when enabled and outline otherwise, while the vector is the
        // same in both states. The fixed description "导出纯文本" means export plain text.
        o2_2.Icon_ww6aTOc(imageVector, "导出纯文本", null, this.enabled ? appColors.onSurfaceVariant : appColors.outline, composer, 48, 4);
    }
}
