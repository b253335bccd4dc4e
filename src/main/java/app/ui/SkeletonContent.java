/*
 * Keeps a Y.r_2 value, a progress float, changed and padding. On invoke it draws
 * Ui2Skeleton_rAjV9yQ with them, setting bit 0 of changed before M.e_2.H.
 */
package app.ui;

public final class SkeletonContent implements l4.n_2 {
    public final Y.r_2 colors;
    public final float progress;
    public final int changed, padding;

    public SkeletonContent(Y.r_2 state, float f, int i, int i2) {
        this.colors = state;
        this.progress = f;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        int updateChangedFlags = M.e_2.H(this.changed | 1);
        UiComponentsKt.Ui2Skeleton_rAjV9yQ(this.colors, this.progress, composer, updateChangedFlags, this.padding);
        return Y3.A_2.a;
    }
}
