/*
 * Stores a Y.r_2 value together with changed and padding. On invoke it draws
 * ThemeDefaultsKt.ModuleDivider for kind 0 or UiComponentsKt.Ui2OfflineStrip for any other kind,
 * and both calls get M.e_2.H(changed | 1).
 */
package app.ui;

public final class ModuleDividerContent implements l4.n_2 {
    public final int kind;
    public final Y.r_2 state;
    public final int changed, padding;

    /**
     * The caller supplies kind as the last argument.
     */
    public ModuleDividerContent(Y.r_2 composable, int i, int i2, int i3) {
        this.kind = i3;
        this.state = composable;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        int updateChangedFlags = M.e_2.H(this.changed | 1);
        switch (this.kind) {
            case 0:
                ThemeDefaultsKt.ModuleDivider(this.state, composer, updateChangedFlags, this.padding);
                break;
            default:
                UiComponentsKt.Ui2OfflineStrip(this.state, composer, updateChangedFlags, this.padding);
        }
        return Y3.A_2.a;
    }
}
