/*
 * Captures one Constants.SubtitleStream call and replays it with the composer it is invoked with.
 * The call takes the item list, weight, modifier, list state, enabled flag, item-click handler,
 * panel and a content lambda.
 */
package app.ui;

import M.Composer;
import Y.Modifier;
import Y3.Unit;
import java.util.List;
import l4.Function1;
import l4.Function2;
import u.E_2;

public final class SubtitleStreamWrapper implements Function2 {
    public final Function1 onItemClick;
    public final LangPickerPanelRecompose panel;
    public final Function2 content;
    public final int $changed;
    public final int $changed1;
    public final List items;
    public final float weight;
    public final Modifier modifier;
    public final E_2 listState;
    public final boolean enabled;

    /**
     * Constructor order equals the call order, so each captured value lands in the same position
     * of SubtitleStream.
     */
    public SubtitleStreamWrapper(List items, float weight, Modifier modifier, E_2 listState,
                                 boolean enabled, Function1 onItemClick, LangPickerPanelRecompose panel,
                                 Function2 content, int changed, int changed1) {
        this.items = items;
        this.weight = weight;
        this.modifier = modifier;
        this.listState = listState;
        this.enabled = enabled;
        this.onItemClick = onItemClick;
        this.panel = panel;
        this.content = content;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        // $changed gets bit 0 set before M.e_2.H, so 10 becomes 11; $changed1 goes on unchanged.
        Constants.SubtitleStream(this.items, this.weight, this.modifier, this.listState,
                this.enabled, this.onItemClick, this.panel, this.content, composer,
                M.e_2.H($changed | 1), $changed1);
        return Unit.INSTANCE;
    }
}
