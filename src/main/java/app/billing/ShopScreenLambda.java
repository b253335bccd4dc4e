/*
 * Stores every argument of MembershipScreens.ShopScreen so it can be called again with the same
 * values through the two-argument l4.n_2 interface. Construction only copies the values. invoke
 * casts its first argument to q_2, ignores the second, and forwards the stored values in their
 * original order.
 */
package app.billing;

import M.e_2;
import M.q_2;
import Y.r_2;
import Y3.A_2;
import java.util.Map;

public final class ShopScreenLambda implements l4.n_2 {
    public final ShopState state;
    public final String title;
    public final l4.a_2 onBack;
    public final l4.n_2 content;
    public final l4.a_2 onRefresh;
    public final int selection;
    public final int count;
    public final l4.a_2 onConfirm;
    public final l4.a_2 onCancel;
    public final String selectedId;
    public final Map prices;
    public final PlanView planView;
    public final PendingPlanView pendingPlanView;
    public final String message;
    public final r_2 modifier;
    /**
     * changed and changed1 are two separate int flag words for the same call. Only the first one
     * gets its lowest bit set in invoke.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ShopScreenLambda(ShopState state, String title, l4.a_2 onBack, l4.n_2 content, l4.a_2 onRefresh, int selection, int count, l4.a_2 onConfirm, l4.a_2 onCancel, String selectedId, Map prices, PlanView planView, PendingPlanView pendingPlanView, String message, r_2 modifier, int changed, int changed1, int defaults) {
        this.state = state;
        this.title = title;
        this.onBack = onBack;
        this.content = content;
        this.onRefresh = onRefresh;
        this.selection = selection;
        this.count = count;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.selectedId = selectedId;
        this.prices = prices;
        this.planView = planView;
        this.pendingPlanView = pendingPlanView;
        this.message = message;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only changed is ORed with 1 before e_2.H, so 6 becomes 7. changed1 goes through e_2.H as
        // stored, and defaults is passed through neither.
        int b1 = e_2.H(this.changed | 1);
        int b2 = e_2.H(this.changed1);
        MembershipScreens.ShopScreen(this.state, this.title, this.onBack, this.content, this.onRefresh, this.selection, this.count, this.onConfirm, this.onCancel, this.selectedId, this.prices, this.planView, this.pendingPlanView, this.message, this.modifier, (q_2) obj, b1, b2, this.defaults);
        return A_2.a;
    }
}
