/*
 * Confirm TextButton that is enabled only while l_2.s0 returns false for the current text value. A
 * press runs a ConfirmEditAction built from onClick, the input state and the text state. The label
 * is a remembered ConfirmButtonText drawn in the given colours.
 */
package app.settings;

import C5.l_2;
import J.ButtonKt;
import M.Composer;
import M.ComposerImpl;
import M.k0_2;
import M.p_2;
import U.ComposableLambdaKt;
import Y3.Unit;
import app.glossary.ui.ConfirmEditAction;
import app.ui.AppColors;
import app.ui.LangPickerIcon;
import l4.Function0;
import l4.Function1;
import l4.Function2;
import y.d_2;
import y.e_2;

public final class ConfirmTextButton implements Function2 {
    public final AppColors colors;
    public final k0_2 input;
    public final Function1 onClick;
    /**
     * Read on every recomposition to decide whether the button is enabled, and also handed to
     * ConfirmEditAction.
     */
    public final k0_2 text;

    public ConfirmTextButton(Function1 onClick, k0_2 text, k0_2 input, AppColors colors) {
        this.onClick = onClick;
        this.text = text;
        this.input = input;
        this.colors = colors;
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
        d_2 shape = e_2.a(LangPickerIcon.cornerRadius);
        k0_2 textState = this.text;
        // Only enabled once some non-blank text was entered
        boolean enabled = !l_2.s0((String) textState.getValue());
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.d0(1250708099);
        Function1 function1 = this.onClick;
        // Only onClick is checked with h, so input and text are captured when the callback is
        // first built and are not compared afterwards.
        boolean changed = composerImpl2.h(function1);
        Object onConfirm = composerImpl2.S();
        if (changed || onConfirm == p_2.a) {
            onConfirm = new ConfirmEditAction(function1, this.input, textState, 2);
            composerImpl2.n0(onConfirm);
        }
        Function0 function0 = (Function0) onConfirm;
        composerImpl2.s(false);
        // enabled is recomputed from the text state on each pass, so the button switches between
        // enabled and disabled as the value changes.
        ButtonKt.TextButton(function0, null, enabled, shape, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(123675474, true, new ConfirmButtonText(this.colors), composerImpl2, 54), composerImpl2, 805306368, 498);
    }
}
