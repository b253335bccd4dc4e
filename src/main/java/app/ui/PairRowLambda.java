/*
 * Captures the arguments of one Constants.PairRow call and replays them with whatever composer
 * invokes it. The first change-flag word gets bit 0 set and goes through M.e_2.H; the second is
 * passed as captured.
 */
package app.ui;

import app.translate.ui.Draft2;
import M.Composer;
import Y.Modifier;
import Y3.Unit;
import l4.Function0;
import l4.Function2;

public final class PairRowLambda implements Function2 {
    public final LangPickerPanelRecompose panel;
    public final boolean checked;
    public final Function0 onClick;
    public final int $changed;
    public final int $changed1;
    public final Draft2 draft;
    public final String label;
    public final float weight;
    public final Modifier modifier;
    public final int count;
    public final boolean enabled;
    public final boolean selected;

    /**
     * Parameters are positional and several share a type. enabled, selected and checked are all
     * boolean, so mixing them up still compiles and swaps their meaning in PairRow.
     */
    public PairRowLambda(Draft2 draft, String label, float weight, Modifier modifier, int count,
                         boolean enabled, LangPickerPanelRecompose panel, boolean selected,
                         boolean checked, Function0 onClick, int changed, int changed1) {
        this.draft = draft;
        this.label = label;
        this.weight = weight;
        this.modifier = modifier;
        this.count = count;
        this.enabled = enabled;
        this.panel = panel;
        this.selected = selected;
        this.checked = checked;
        this.onClick = onClick;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // Example: a $changed of 2 reaches M.e_2.H as 3.
        Constants.PairRow(this.draft, this.label, this.weight, this.modifier, this.count, this.enabled,
                this.panel, this.selected, this.checked, this.onClick, composer,
                M.e_2.H($changed | 1), $changed1);
        return Unit.INSTANCE;
    }
}
