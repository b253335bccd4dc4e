/*
 * Composable body that draws the bound GroupInfo's label as text. Every other argument is left at
 * null, zero or false, and 131070 is passed last.
 */
package app.meeting;

import J.z7;

public final class TextDrawer implements l4.n_2 {
    public final GroupInfo $item;

    public TextDrawer(GroupInfo groupInfo) {
        this.$item = groupInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Same early exit as IconDrawer: if the low two bits are 2 and I() is true, X() is called
        // and no text is drawn.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g(this.$item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
