/*
 * Holds an icon, a kind and two strings. On invoke it casts the first argument to M.q_2 and draws
 * one detail row: ModelPickerComponents.DetailRow for kind 0, or OrderScreens.showDetailRow for
 * any other kind.
 */
package app.ui;

import app.billing.OrderScreens;

public final class ActionRowContent implements l4.n_2 {
    public final int kind;
    public final String title, subtitle;
    public final int icon;

    /**
     * The first int is stored as icon and the second as kind, which is not the field order.
     */
    public ActionRowContent(int i, int i2, String str, String str2) {
        this.kind = i2;
        this.title = str;
        this.subtitle = str2;
        this.icon = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        switch (this.kind) {
            case 0:
                ModelPickerComponents.DetailRow(this.title, this.subtitle, composer, this.icon);
                break;
            default:
                OrderScreens.showDetailRow(this.title, this.subtitle, composer, this.icon);
        }
        return Y3.A_2.a;
    }
}
