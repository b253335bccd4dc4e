/*
 * Replays one Constants.TrackRow call with the captured draft, weight, enabled, count and panel
 * under a new composer.
 */
package app.ui;

import app.translate.ui.Draft2;
import M.Composer;
import Y3.Unit;
import l4.Function2;

public final class SubtitleStreamLambda implements Function2 {
    public final LangPickerPanelRecompose panel;
    public final int $changed;
    public final Draft2 draft;
    public final float weight;
    public final boolean enabled;
    public final int count;

    /**
     * Constructor order matches the TrackRow argument order.
     */
    public SubtitleStreamLambda(Draft2 draft, float weight, boolean enabled, int count,
                                LangPickerPanelRecompose panel, int changed) {
        this.draft = draft;
        this.weight = weight;
        this.enabled = enabled;
        this.count = count;
        this.panel = panel;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // $changed is passed exactly as captured, with no bit added, so 6 arrives as 6.
        // PairRowWrapper, by contrast, sets bit 0.
        Constants.TrackRow(this.draft, this.weight, this.enabled, this.count, this.panel,
                composer, this.$changed);
        return Unit.INSTANCE;
    }
}
