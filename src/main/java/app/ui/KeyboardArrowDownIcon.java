/*
 * Composable lambda that draws a downward arrow icon tinted with the captured palette's
 * onBackground color. The vector is built from a fixed path only while the static n4.a_2.b is
 * still null and is then kept there. Every later invocation, from any instance, reuses the cached
 * vector.
 */
package app.ui;

import J.IconKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import f0.Color;
import f0.SolidColor;
import java.util.ArrayList;
import l0.ImageVector;
import l4.Function2;

public final class KeyboardArrowDownIcon implements Function2 {
    public final AppColors tint;

    public KeyboardArrowDownIcon(AppColors tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        invoke((Composer) $composer, ((Number) numericStability).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(final Composer composer, final int $changed) {
        if (($changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // The icon is built on first use and cached afterwards.
        ImageVector cachedIcon = n4.a_2.b;
        if (cachedIcon == null) {
            l0.c_2 builder = new l0.c_2("Filled.KeyboardArrowDown", false);
            int fillType = l0.D_2.a;
            SolidColor fill = new SolidColor(Color.b);
            // Capacity 32 only presizes the list; eight path entries are added.
            ArrayList list = new ArrayList<>(32);
            list.add(new l0.k_2(7.41f, 8.59f));
            list.add(new l0.j_2(12.0f, 13.17f));
            list.add(new l0.o_2(4.59f, -4.58f));
            list.add(new l0.j_2(18.0f, 10.0f));
            list.add(new l0.o_2(-6.0f, 6.0f));
            list.add(new l0.o_2(-6.0f, -6.0f));
            list.add(new l0.o_2(1.41f, -1.41f));
            list.add(l0.g_2.b);
            l0.c_2.a(builder, list, fill);
            cachedIcon = builder.b();
            // Stored before drawing, so the next call skips the build.
            n4.a_2.b = cachedIcon;
        }
        // The fixed string goes in the second argument position and the modifier is null. The tint
        // is read from the captured palette on every call, so a different palette changes the
        // color without rebuilding the vector.
        IconKt.Icon_ww6aTOc(cachedIcon, "\u56de\u5230\u6700\u65b0", null, this.tint.getOnBackground(), composer, 48, 4);
    }
}
