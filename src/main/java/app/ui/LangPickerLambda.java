/*
 * Holds every argument of one LanguagePickerKt.LangPickerList call so the list can be composed
 * again later with a new composer. The fourteen values go back in the order the constructor
 * received them, followed by three change-flag words that are treated differently. changed gets
 * bit 0 set and goes through M.e_2.H. changed1 goes through M.e_2.H unchanged, and changedFlags is
 * passed as captured.
 */
package app.ui;

import M.Composer;
import Y.Modifier;
import Y3.Unit;
import java.util.List;
import java.util.Set;
import l4.Function1;
import l4.Function2;

public final class LangPickerLambda implements Function2 {
    public final ModelOption option;
    public final List options;
    public final Set selected;
    public final Function1 onSelected;
    public final Function1 onQuery;
    public final int maxItems;
    /**
     * Boxed Double, so null can be stored here and is passed on as it is.
     */
    public final Double threshold;
    public final Modifier modifier;
    public final List secondaryOptions;
    public final List tertiaryOptions;
    public final String query;
    public final Set secondarySelected;
    public final Function1 onSecondarySelected;
    public final Function1 onSecondaryQuery;
    public final int changed;
    public final int changed1;
    public final int changedFlags;

    /**
     * Constructor order, field order and call order are the same, so each position maps straight
     * across. Reordering any one of them means changing the others with it.
     */
    public LangPickerLambda(ModelOption option, List options, Set selected, Function1 onSelected,
                            Function1 onQuery, int maxItems, Double threshold, Modifier modifier,
                            List secondaryOptions, List tertiaryOptions, String query, Set secondarySelected,
                            Function1 onSecondarySelected, Function1 onSecondaryQuery,
                            int changed, int changed1, int changedFlags) {
        this.option = option;
        this.options = options;
        this.selected = selected;
        this.onSelected = onSelected;
        this.onQuery = onQuery;
        this.maxItems = maxItems;
        this.threshold = threshold;
        this.modifier = modifier;
        this.secondaryOptions = secondaryOptions;
        this.tertiaryOptions = tertiaryOptions;
        this.query = query;
        this.secondarySelected = secondarySelected;
        this.onSecondarySelected = onSecondarySelected;
        this.onSecondaryQuery = onSecondaryQuery;
        this.changed = changed;
        this.changed1 = changed1;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        ((Integer) numericStability).intValue();
        LanguagePickerKt.LangPickerList(this.option, this.options, this.selected, this.onSelected,
                this.onQuery, this.maxItems, this.threshold, this.modifier,
                this.secondaryOptions, this.tertiaryOptions, this.query, this.secondarySelected,
                this.onSecondarySelected, this.onSecondaryQuery,
                composer, M.e_2.H(changed | 1),
                M.e_2.H(changed1), changedFlags);
        return Unit.INSTANCE;
    }
}
