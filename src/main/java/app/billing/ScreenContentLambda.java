package app.billing;

import M.q_2;
import Y3.A_2;

/**
 * Holds every argument for MembershipScreens.tierRow so the row can be drawn again later. invoke
 * passes its first argument as the q_2, ignores the second, and forwards changed with the forced bit set.
 */
public final class ScreenContentLambda implements l4.n_2 {
    public final ShopTier tier;
    public final boolean isCurrent;
    public final boolean isSelected;
    public final PlanChangeType changeType;
    public final String label;
    public final boolean isPending;
    public final String note;
    public final l4.a_2 onClick;
    public final int changed;

    public ScreenContentLambda(ShopTier tier, boolean isCurrent, boolean isSelected, PlanChangeType changeType, String label, boolean isPending, String note, l4.a_2 onClick, int changed) {
        this.tier = tier;
        this.isCurrent = isCurrent;
        this.isSelected = isSelected;
        this.changeType = changeType;
        this.label = label;
        this.isPending = isPending;
        this.note = note;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MembershipScreens.tierRow(this.tier, this.isCurrent, this.isSelected, this.changeType, this.label, this.isPending, this.note, this.onClick, (q_2) obj, this.changed | 1);
        return A_2.a;
    }
}
