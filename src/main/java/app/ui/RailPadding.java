/*
 * Shared object whose railPadding takes the mandatory system-gesture window insets, wraps them in
 * t.i0_2 with t.f_2.c, and turns the result into PaddingValues during composition.
 */
package app.ui;

import M.Composer;
import M.ComposerImpl;
import t.PaddingValues;
import t.WindowInsets;
import t.WindowInsetsKt;
import t.WindowInsets_androidKt;

public final class RailPadding {
    public static final RailPadding INSTANCE = new RailPadding();

    public final PaddingValues railPadding(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        // The call here with its fixed key and the s(false) call before return enclose all the
        // inset reads; new code belongs between them.
        composerImpl.d0(-713109941);
        WindowInsets mandatorySystemGestures = WindowInsets_androidKt.getMandatorySystemGestures(t.C0_2.a, composerImpl, 6);
        PaddingValues paddingValues = WindowInsetsKt.asPaddingValues(new t.i0_2(mandatorySystemGestures, t.f_2.c), composerImpl, 0);
        composerImpl.s(false);
        return paddingValues;
    }
}
