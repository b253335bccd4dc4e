/*
 * Replays one Constants.MetricsRow call with the captured decorated text, enabled flag, style,
 * span map, weight and modifier under a new composer.
 */
package app.ui;

import app.translate.ui.DecoratedText;
import F0.K_2;
import M.Composer;
import Y.Modifier;
import Y3.Unit;
import java.util.Map;
import l4.Function2;

public final class TrackPickerLambda implements Function2 {
    public final Map spans;
    public final K_2 style;
    public final float weight;
    public final boolean enabled;
    public final Modifier modifier;
    public final int $changed;
    public final int $changed1;
    public final DecoratedText text;

    /**
     * Constructor order matches the MetricsRow call order, so each value keeps its position.
     */
    public TrackPickerLambda(DecoratedText text, boolean enabled, K_2 style, Map spans, float weight,
                             Modifier modifier, int changed, int changed1) {
        this.text = text;
        this.enabled = enabled;
        this.style = style;
        this.spans = spans;
        this.weight = weight;
        this.modifier = modifier;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        // Example for the call below: a captured $changed of 6 arrives as 7. No M.e_2.H step is
        // applied here, unlike in PairRowLambda.
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // The first change-flag word reaches MetricsRow with the force bit set; the second as captured.
        Constants.MetricsRow(this.text, this.enabled, this.style, this.spans, this.weight,
                this.modifier, composer, this.$changed | 1, $changed1);
        return Unit.INSTANCE;
    }
}
