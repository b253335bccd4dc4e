/*
 * Captures the quota ring's arguments and redraws it through Ui2QuotaRing_vz2T9sI with the
 * invoking composer. The constructor's Y.r_2 argument is stored in colors and passed second,
 * between progress and strokeWidth. The call ends with content, M.e_2.H(changed | 1) and padding.
 */
package app.ui;

public final class QuotaRingContent implements l4.n_2 {
    public final float progress, strokeWidth, size;
    public final int changed, padding;
    public final Y.r_2 colors;
    public final l4.n_2 content;

    public QuotaRingContent(float f, Y.r_2 modifier, float f2, float f3, l4.n_2 content, int i, int i2) {
        this.progress = f;
        this.colors = modifier;
        this.strokeWidth = f2;
        this.size = f3;
        this.content = content;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        int updateChangedFlags = M.e_2.H(this.changed | 1);
        UiComponentsKt.Ui2QuotaRing_vz2T9sI(this.progress, this.colors, this.strokeWidth, this.size, this.content, composer, updateChangedFlags, this.padding);
        return Y3.A_2.a;
    }
}
