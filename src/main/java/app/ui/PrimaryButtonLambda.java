/*
 * Captures one Ui2PrimaryButton_aMx3eiY call, with its label, click handler, modifier, enabled
 * flag, elevation and packed container color, and replays it with the composer it is invoked with.
 */
package app.ui;

import M.Composer;
import Y.Modifier;
import Y3.Unit;
import l4.Function0;
import l4.Function2;

public final class PrimaryButtonLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final float elevation;
    public final long containerColor;
    public final int $changed;
    public final int $changed1;
    public final String label;

    /**
     * containerColor is a packed long and elevation a float, matching the callee's positions.
     * label comes first here, as it does in the call.
     */
    public PrimaryButtonLambda(String label, Function0 onClick, Modifier modifier, boolean enabled,
                               float elevation, long containerColor, int changed, int changed1) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.elevation = elevation;
        this.containerColor = containerColor;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // $changed gets bit 0 set and passes through M.e_2.H, so 0 becomes 1; $changed1 goes on
        // unchanged.
        PrimaryButtonKt.Ui2PrimaryButton_aMx3eiY(this.label, this.onClick, this.modifier, this.enabled,
                this.elevation, this.containerColor, composer, M.e_2.H($changed | 1),
                $changed1);
        return Unit.INSTANCE;
    }
}
