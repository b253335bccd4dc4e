/*
 * Draws a back IconButton sized to PressFeedbackKt.MinTouchTargetSize in both directions. Its
 * content is a BackAccountIcon that uses the same colour set, and each press calls onClick.
 */
package app.settings;

import J.IconButtonKt;
import M.Composer;
import M.ComposerImpl;
import U.ComposableLambda;
import U.ComposableLambdaKt;
import Y.Modifier;
import Y.o_2;
import Y3.Unit;
import app.ui.AppColors;
import app.ui.PressFeedbackKt;
import l4.Function0;
import l4.Function2;

public final class BackIconButton implements Function2 {
    public final AppColors icon;
    public final Function0 onClick;

    public BackIconButton(Function0 onClick, AppColors icon) {
        this.onClick = onClick;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.a;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // Width and height are both set to MinTouchTargetSize, so the tap area is that size in
        // each direction whatever the icon draws.
        Modifier modifier = androidx.compose.foundation.layout.d_2.m(o_2.p, PressFeedbackKt.MinTouchTargetSize, PressFeedbackKt.MinTouchTargetSize, 0.0f, 12);
        // The fixed key and rememberComposableLambda keep one lambda for this call site, and it is
        // given a new BackAccountIcon on each pass.
        ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-2139622283, true, new BackAccountIcon(this.icon), composer, 54);
        IconButtonKt.IconButton(this.onClick, modifier, false, null, null, composableLambda, composer, 196608, 28);
    }
}
