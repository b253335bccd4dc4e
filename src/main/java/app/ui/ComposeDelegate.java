/*
 * One Function2 replays one of five composables, chosen by kind, with the captured target, flag,
 * callback and changed values. The captured objects are cast only inside invoke, so a kind that
 * does not match the stored types fails with ClassCastException during composition.
 */
package app.ui;

import app.settings.SettingsScreenKt;
import app.settings.UpdateScreens;
import M.Composer;
import Y3.Unit;
import l4.Function0;
import l4.Function1;
import l4.Function2;

public final class ComposeDelegate implements Function2 {
    public final Object target;
    public final boolean flag;
    public final Object callback;
    public final int changed;
    public final int kind;

    /**
     * Typed form: callback must be a Function0, which is what kinds 0, 1 and 3 cast it to.
     */
    public ComposeDelegate(Object target, boolean flag, Function0 callback, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * Untyped form with flag first. Kind 2 needs it because target is a Function1 and callback a
     * String there, and the default branch casts callback to Function2.
     */
    public ComposeDelegate(boolean flag, Object target, Object callback, int changed, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        switch (kind) {
            case 0:
                LanguagePickerKt.showLanguageRowItem((LanguageRow) target, flag, (Function0) callback,
                        composer, changed);
                return Unit.INSTANCE;
            case 1:
                ModelPickerComponents.ModelCardItemWithFlags((ModelCard) target, flag, (Function0) callback,
                        composer, changed);
                return Unit.INSTANCE;
            case 2:
                // Only this branch sets bit 0 of changed and routes it through M.e_2.H; for
                // example, 4 becomes 5. The other branches pass changed as captured.
                SquareSwitchKt.SquareSwitch(flag, (Function1) target, (String) callback, composer,
                        M.e_2.H(changed | 1));
                return Unit.INSTANCE;
            case 3:
                SettingsScreenKt.selectableChip((String) target, flag, (Function0) callback, composer,
                        changed);
                return Unit.INSTANCE;
            // Covers kind 4 and any other value outside 0 to 3.
            default:
                UpdateScreens.showUpdateDialog(flag, (String) target, (Function2) callback,
                        composer, changed);
                return Unit.INSTANCE;
        }
    }
}
