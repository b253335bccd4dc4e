/*
 * Composable body that draws the bound GroupInfo's icon. It passes the item's label as the second
 * argument and pads it with LangPickerSpacing.iconPadding.
 */
package app.meeting;

import app.ui.LangPickerSpacing;

public final class IconDrawer implements l4.n_2 {
    public final GroupInfo $item;

    public IconDrawer(GroupInfo groupInfo) {
        this.$item = groupInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed equal 2 and I() is true, X() is called and nothing is
        // drawn. For example, changed 6 (binary 110) gives 2 and reaches the I() check, while
        // changed 3 gives 3 and always draws.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        GroupInfo item = this.$item;
        l0.d_2 icon = item.icon;
        String label = item.label;
        Y.o_2 companion = Y.o_2.p;
        float small = LangPickerSpacing.small;
        J.o2_2.Icon_ww6aTOc(icon, label, androidx.compose.foundation.layout.d_2.j(companion, LangPickerSpacing.iconPadding), 0L, composer, 0, 8);
    }
}
