/*
 * Calls one of two screens again with the arguments captured at construction, chosen by variant.
 * The List constructor sets 1 and calls SessionScreensKt.SessionList2. The ApiError constructor
 * sets 0 and calls OrderScreens.OrdersScreen. The same fields hold different things under each
 * constructor, so each branch casts them back to the types its constructor stored.
 */
package app.billing;

import M.e_2;
import M.q_2;
import Y.r_2;
import Y3.A_2;
import app.history.SessionScreensKt;
import java.util.List;

public final class OrdersLambda implements l4.n_2 {
    public final int variant;
    public final Object subject;
    public final l4.k_2 onItem;
    public final boolean primaryFlag;
    /**
     * Holds a String in variant 1 and an l4.a_2 in variant 0.
     */
    public final Object extra;
    /**
     * Declared as Y3.f_2 so it can take the l4.k_2 of variant 1 and the l4.a_2 of variant 0.
     * invoke casts it back to the right type.
     */
    public final Y3.f_2 callback;
    public final l4.a_2 primaryAction;
    public final boolean secondaryFlag;
    /**
     * Holds a String in variant 1 and the r_2 modifier in variant 0.
     */
    public final Object trailing;
    public final l4.a_2 secondaryAction;
    public final int changed;
    public final int flags;

    public OrdersLambda(List subject, l4.k_2 onItem, boolean primaryFlag, String extra, l4.k_2 callback, l4.a_2 primaryAction, boolean secondaryFlag, String trailing, l4.a_2 secondaryAction, int changed, int flags) {
        this.variant = 1;
        this.subject = subject;
        this.onItem = onItem;
        this.primaryFlag = primaryFlag;
        this.extra = extra;
        this.callback = callback;
        this.primaryAction = primaryAction;
        this.secondaryFlag = secondaryFlag;
        this.trailing = trailing;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * The argument order differs from the field order. extra takes the third callback and trailing
     * takes the modifier, which is why the default branch casts them to l4.a_2 and r_2.
     */
    public OrdersLambda(ApiError apiError, boolean primaryFlag, boolean secondaryFlag, l4.a_2 primaryAction, l4.a_2 secondaryAction, l4.a_2 extra, l4.k_2 onItem, l4.a_2 callback, r_2 modifier, int changed, int flags) {
        this.variant = 0;
        this.subject = apiError;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.extra = extra;
        this.onItem = onItem;
        this.callback = callback;
        this.trailing = modifier;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 1:
                // Both paths set the lowest bit of changed and run it through e_2.H.
                SessionScreensKt.SessionList2((List) this.subject, this.onItem, this.primaryFlag, (String) this.extra, (l4.k_2) this.callback, this.primaryAction, this.secondaryFlag, (String) this.trailing, this.secondaryAction, (q_2) obj, e_2.H(this.changed | 1), this.flags);
                return A_2.a;
            // Any variant other than 1 comes here. Only the ApiError constructor makes one.
            default:
                int changedFlags = e_2.H(this.changed | 1);
                OrderScreens.OrdersScreen((ApiError) this.subject, this.primaryFlag, this.secondaryFlag, this.primaryAction, this.secondaryAction, (l4.a_2) this.extra, this.onItem, (l4.a_2) this.callback, (r_2) this.trailing, (q_2) obj, changedFlags, this.flags);
                return A_2.a;
        }
    }
}
