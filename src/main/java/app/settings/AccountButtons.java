/*
 * Shows an available update as its message, then a full-width filled Button, then a TextButton
 * that appears only when the update is not forced. The Button's handler is a
 * ScopedRepositoryCallback built from scope and repository. The TextButton's handler is an
 * UpdatePromptCallback built from the update and the p0_2 state. Each handler is read with
 * composerImpl.S() and stored with n0. A handler is rebuilt only when one of its keys changes or
 * the slot holds p_2.a, so most recompositions reuse the same callback object.
 */
package app.settings;

import F5.B_2;
import J.ButtonKt;
import J.MaterialTheme;
import J.TextKt;
import K5.c_2;
import M.Composer;
import M.ComposerImpl;
import M.p0_2;
import M.p_2;
import Y.o_2;
import Y3.Unit;
import androidx.compose.ui.Modifier;
import app.ui.LangPickerIcon;
import app.ui.LangPickerSpacing;
import app.update.UpdateAvailable;
import app.update.UpdateRepository;
import app.update.UpdateState;
import l4.Function0;
import l4.Function2;
import t.SpacerKt;
import y.d_2;
import y.e_2;

public final class AccountButtons implements Function2 {
    /**
     * Always an UpdateAvailable, because the constructor only accepts that type; invoke casts it
     * back to read message and forced.
     */
    public final UpdateState account;
    public final UpdateRepository repository;
    /**
     * Declared as B_2 but set from a c_2 argument; the primary callback casts it back to c_2, so
     * it must keep holding a c_2.
     */
    public final B_2 scope;
    public final p0_2 state;

    public AccountButtons(UpdateAvailable account, c_2 scope, UpdateRepository repository, p0_2 state) {
        this.account = account;
        this.repository = repository;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Generic Function2 entry point: unboxes the changed flags to an int and hands over to the
        // typed overload.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.a;
    }

    public final void invoke(Composer composer, int i) {
        // Only when the low two bits of i equal 2 and composerImpl.I() is true does it call X()
        // and return without drawing; any other flag value draws the full content.
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        UpdateAvailable update = (UpdateAvailable) this.account;
        TextKt.Text__4IGK_g(update.message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.a.getTypography(composer, 0).k, composer, 0, 0, 65534);
        SpacerKt.Spacer(androidx.compose.foundation.layout.a_2.j(o_2.p, 0.0f, LangPickerSpacing.sectionGap, 1), composer, 0);
        d_2 shape = e_2.a(LangPickerIcon.cornerRadius);
        // The same fill modifier is given to both buttons, so they share one width rule.
        Modifier fillElement = androidx.compose.foundation.layout.d_2.a;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.d0(-430587663);
        // Uses a bitwise | rather than ||, so j is called for both scope and repository on every
        // pass and neither check is skipped.
        boolean changed = composerImpl.j(this.scope) | composerImpl.j(this.repository);
        Object primaryAction = composerImpl.S();
        if (changed || primaryAction == p_2.a) {
            primaryAction = new ScopedRepositoryCallback((c_2) this.scope, this.repository, 4);
            composerImpl.n0(primaryAction);
        }
        // Pairs with the d0 call that opens this block; the secondary block uses a different key
        // with its own d0 and s(false) pair.
        composerImpl.s(false);
        ButtonKt.Button((Function0) primaryAction, fillElement, false, shape, null, null, null, null, null, LangPickerPanelRecompose.primaryButtonLabel, composer, 805306416, 500);
        // The second button is only offered when the update is not forced
        if (!update.forced) {
            SpacerKt.Spacer(androidx.compose.foundation.layout.a_2.j(o_2.p, 0.0f, LangPickerSpacing.itemGap, 1), composer, 0);
            d_2 secondaryShape = e_2.a(LangPickerIcon.cornerRadius);
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            composerImpl2.d0(-430575573);
            // The rebuild key here is account alone; dialogState is captured when the callback is
            // first built.
            boolean j = composerImpl2.j(this.account);
            p0_2 dialogState = this.state;
            Object secondaryAction = composerImpl2.S();
            if (j || secondaryAction == p_2.a) {
                secondaryAction = new UpdatePromptCallback(update, dialogState, 4);
                composerImpl2.n0(secondaryAction);
            }
            composerImpl2.s(false);
            ButtonKt.TextButton((Function0) secondaryAction, fillElement, false, secondaryShape, null, null, null, null, null, LangPickerPanelRecompose.secondaryButtonLabel, composer, 805306416, 500);
        }
    }
}
