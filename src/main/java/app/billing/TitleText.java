/*
 * Two-argument callback that hands text to z7.Text__4IGK_g with three extras: the onBackground
 * color from its AppColors, the k style from H2_2.a.getTypography(composer, 0), and a modifier
 * from a_2.h applied to o_2.p and LangPickerSpacing.titlePadding.
 */
package app.billing;

import F0.TextStyle;
import J.H2_2;
import J.z7;
import M.Composer;
import M.ComposerImpl;
import Y.Modifier;
import Y.o_2;
import Y3.Unit;
import app.ui.AppColors;
import app.ui.LangPickerSpacing;
import l4.Function2;

public final class TitleText implements Function2 {
    public final AppColors style;
    public final String text;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int flags) {
        if ((flags & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The style and color are read on each call that passes the flags check, not stored in the
        // instance.
        TextStyle typography = H2_2.a.getTypography(composer, 0).k;
        long onBackground = this.style.onBackground;
        o_2 modifier2 = o_2.p;
        float itemSpacing = LangPickerSpacing.itemSpacing;
        Modifier modifier3 = androidx.compose.foundation.layout.a_2.h(modifier2, LangPickerSpacing.titlePadding);
        z7.Text__4IGK_g(this.text, modifier3, onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography, composer, 0, 0, 65528);
    }

    /**
     * The constructor takes (text, colors), the reverse of the field declaration order.
     */
    public TitleText(String str, AppColors appColors) {
        this.style = appColors;
        this.text = str;
    }
}
