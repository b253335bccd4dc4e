/*
 * Bundles the arguments of five section-level composables and replays the one that kind selects on
 * invoke. Only the sheet constructor fixes kind, to 2; the other two take kind from an argument.
 * Those callers must pair kind with objects that fit that branch's casts, or invoke throws
 * ClassCastException. label and content hold different types per kind, while state always holds
 * the Y.r_2 value passed to the callee.
 */
package app.ui;

import java.util.List;
import app.feedback.DispatchContent;
import app.feedback.FeedbackState;
import app.history.SessionScreensKt;

public final class MultiSectionContent implements l4.n_2 {
    public final Object label, content;
    public final Y.r_2 state;
    public final int kind;
    public final int changed, padding;

    /**
     * Sheet form: the sheet state goes into label and the three-argument callback into content,
     * matching the kind 2 call.
     */
    public MultiSectionContent(Y.r_2 modifier, t.m0_2 sheetState, l4.o_2 function3, int i, int i2) {
        this.kind = 2;
        this.state = modifier;
        this.label = sheetState;
        this.content = function3;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * Generic form with kind as the third int. label takes the trailing Object and content takes
     * the Y3.f_2 value, so kind must name a branch whose casts fit them.
     */
    public MultiSectionContent(int i, int i2, int i3, Y.r_2 modifier, Y3.f_2 slotContent, Object obj) {
        this.kind = i3;
        this.label = obj;
        this.content = slotContent;
        this.state = modifier;
        this.changed = i;
        this.padding = i2;
    }

    /**
     * String-label form with kind last. content is typed Object here, so kind 1 can receive a
     * ShopState and kind 0 a three-argument callback.
     */
    public MultiSectionContent(String str, Y.r_2 modifier, Object list, int i, int i2, int i3) {
        this.kind = i3;
        this.label = str;
        this.state = modifier;
        this.content = list;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                M.q_2 composer = (M.q_2) p0;

                // Bit 0 is set on changed before M.e_2.H, as in every branch, so a stored 2
                // becomes H(3).
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2SectionLabel((String) this.label, this.state, (l4.o_2) this.content, composer, updateChangedFlags, this.padding);
                return Y3.A_2.a;
            case 1:
                M.q_2 composer2 = (M.q_2) p0;
                int updateChangedFlags2 = M.e_2.H(this.changed | 1);
                UiComponentsKt.Ui2StatusChip((String) this.label, this.state, (ShopState) this.content, composer2, updateChangedFlags2, this.padding);
                return Y3.A_2.a;
            case 2:
                M.q_2 composer3 = (M.q_2) p0;
                int updateChangedFlags3 = M.e_2.H(this.changed | 1);
                // The sheet call takes state first and the sheet state from label second, unlike
                // the other branches, which pass label first.
                UiComponentsKt.Ui2Sheet(this.state, (t.m0_2) this.label, (l4.o_2) this.content, composer3, updateChangedFlags3, this.padding);
                return Y3.A_2.a;
            case 3:
                M.q_2 composer4 = (M.q_2) p0;
                int updateChangedFlags4 = M.e_2.H(this.changed | 1);
                // label must hold a FeedbackState and content a no-argument callback.
                DispatchContent.FeedbackHistoryScreen((FeedbackState) this.label, (l4.a_2) this.content, this.state, composer4, updateChangedFlags4, this.padding);
                return Y3.A_2.a;
            // Any kind above 3 lands here and expects a List in label and a single-argument
            // callback in content.
            default:
                M.q_2 composer5 = (M.q_2) p0;
                // As in the other branches, the flags get bit 0 and are passed through H.
                int updateChangedFlags5 = M.e_2.H(this.changed | 1);
                SessionScreensKt.HistoryList2((List) this.label, (l4.k_2) this.content, this.state, composer5, updateChangedFlags5, this.padding);
                return Y3.A_2.a;
        }
    }
}
