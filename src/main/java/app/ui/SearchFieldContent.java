/*
 * Stores the arguments for three composable calls and replays the one that kind selects when
 * invoked with a composer. Each constructor fixes kind and spreads its values over query,
 * placeholder, onSubmit, leadingIcon and onQueryChange, so one field holds different types per
 * kind. Kind 0 draws Ui2SearchField, kind 1 the summary section and kind 2 the meeting invite
 * sheet. All three pass M.e_2.H(changed | 1) and padding after the composer.
 */
package app.ui;

import app.history.HistorySummaryUi;
import app.history.SessionScreensKt;
import app.meeting.ui.MeetingComposables;

public final class SearchFieldContent implements l4.n_2 {
    public final Object query, placeholder, onSubmit, leadingIcon;
    public final Y3.f_2 onQueryChange;
    public final int kind;
    public final int changed, padding;

    /**
     * Search field form, kind 0: the Y.r_2 value is stored in onSubmit and the icon source in
     * leadingIcon.
     */
    public SearchFieldContent(String str, l4.k_2 function1, String str2, Y.r_2 modifier, l0.d_2 iconSource, int i, int i2) {
        this.kind = 0;
        this.query = str;
        this.onQueryChange = function1;
        this.placeholder = str2;
        this.onSubmit = modifier;
        this.leadingIcon = iconSource;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Summary form, kind 1: the summary goes into query, the three no-argument callbacks go into
     * placeholder, onQueryChange and onSubmit, and the three-argument callback goes into
     * leadingIcon. invoke reads them back in that order.
     */
    public SearchFieldContent(HistorySummaryUi historySummaryUi, l4.a_2 function0, l4.a_2 function02, l4.a_2 function03, l4.o_2 function3, int i, int i2) {
        this.kind = 1;
        this.query = historySummaryUi;
        this.placeholder = function0;
        this.onQueryChange = function02;
        this.onSubmit = function03;
        this.leadingIcon = function3;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Invite form, kind 2: the second callback goes into leadingIcon and the Y.r_2 value into
     * onSubmit. invoke passes leadingIcon before onSubmit, which keeps the constructor's argument
     * order.
     */
    public SearchFieldContent(String str, String str2, l4.a_2 function0, l4.a_2 function02, Y.r_2 modifier, int i, int i2) {
        this.kind = 2;
        this.query = str;
        this.placeholder = str2;
        this.onQueryChange = function0;
        this.leadingIcon = function02;
        this.onSubmit = modifier;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                M.q_2 composer = (M.q_2) p0;

                // A stored changed of 8 reaches the search field as H(9).
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2SearchField((String) this.query, (l4.k_2) this.onQueryChange, (String) this.placeholder, (Y.r_2) this.onSubmit, (l0.d_2) this.leadingIcon, composer, updateChangedFlags, this.padding);
                return Y3.A_2.a;
            case 1:
                M.q_2 composer2 = (M.q_2) p0;
                int i = M.e_2.H(this.changed | 1);
                int i2 = this.padding;
                // The flags are passed on with bit 0 set and through H.
                SessionScreensKt.SummarySection2((HistorySummaryUi) this.query, (l4.a_2) this.placeholder, (l4.a_2) this.onQueryChange, (l4.a_2) this.onSubmit, (l4.o_2) this.leadingIcon, composer2, i, i2);
                return Y3.A_2.a;
            default:
                M.q_2 composer3 = (M.q_2) p0;
                int updateChangedFlags2 = M.e_2.H(this.changed | 1);
                MeetingComposables.MeetingInviteSheetContent((String) this.query, (String) this.placeholder, (l4.a_2) this.onQueryChange, (l4.a_2) this.leadingIcon, (Y.r_2) this.onSubmit, composer3, updateChangedFlags2, this.padding);
                return Y3.A_2.a;
        }
    }
}
