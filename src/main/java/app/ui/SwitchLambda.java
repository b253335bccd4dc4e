/*
 * Replays one row composable that takes a modifier and a click handler: either ControlRow or
 * SessionScreensKt.SessionActionRow. Both change-flag words are forwarded as captured, without bit
 * 0 and without M.e_2.H.
 */
package app.ui;

import app.history.SessionScreensKt;
import M.Composer;
import Y.Modifier;
import Y3.Unit;
import l4.Function0;
import l4.Function2;

public final class SwitchLambda implements Function2 {
    // Selects the composable to call: 0 for the local row, otherwise the session screen row.
    public final int kind;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int $changed;
    public final int $changed1;

    /**
     * Putting the modifier first sets kind 1, which leads to SessionActionRow.
     */
    public SwitchLambda(Modifier modifier, Function0 onClick, int changed, int changed1) {
        this.kind = 1;
        this.modifier = modifier;
        this.onClick = onClick;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    /**
     * Putting the click handler first sets kind 0, which leads to ControlRow. The two constructors
     * differ only in parameter order, so swapping the arguments picks the other row.
     */
    public SwitchLambda(Function0 onClick, Modifier modifier, int changed, int changed1) {
        this.kind = 0;
        this.onClick = onClick;
        this.modifier = modifier;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        switch (kind) {
            case 0:
                Constants.ControlRow(this.modifier, this.onClick, composer, this.$changed, this.$changed1);
                return Unit.INSTANCE;
            // Any kind other than 0 lands here.
            default:
                SessionScreensKt.SessionActionRow(this.modifier, this.onClick, composer, this.$changed, this.$changed1);
                return Unit.INSTANCE;
        }
    }
}
