/*
 * Replays one Constants.TitleRow call with the captured draft, label, weight, enabled, count and
 * panel. Unlike PairRowLambda, the change flags are not routed through M.e_2.H.
 */
package app.ui;

import app.translate.ui.Draft2;
import M.Composer;
import Y3.Unit;
import l4.Function2;

public final class PairRowWrapper implements Function2 {
    public final LangPickerPanelRecompose panel;
    public final int $changed;
    public final Draft2 draft;
    /**
     * Typed Draft2 rather than String, so TitleRow receives a second Draft2 in this position.
     */
    public final Draft2 label;
    public final float weight;
    public final boolean enabled;
    public final int count;

    public PairRowWrapper(Draft2 draft, Draft2 label, float weight, boolean enabled, int count,
                          LangPickerPanelRecompose panel, int changed) {
        this.draft = draft;
        this.label = label;
        this.weight = weight;
        this.enabled = enabled;
        this.count = count;
        this.panel = panel;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        // Example for the call below: a captured $changed of 6 reaches TitleRow as 7, and 7 stays
        // 7.
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // $changed is forwarded as captured, with bit 0 added.
        Constants.TitleRow(this.draft, this.label, this.weight, this.enabled, this.count, this.panel,
                composer, this.$changed | 1);
        return Unit.INSTANCE;
    }
}
