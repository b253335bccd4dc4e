/*
 * Holds a tint, inner content and changed. On invoke it draws PaperGrainSurface_Iv8Zu3U with them
 * and M.e_2.H(changed | 1), passes no padding argument and ignores the second invoke argument.
 */
package app.ui;

public final class PaperGrainContent implements l4.n_2 {
    public final long tint;
    public final int changed;
    public final l4.n_2 content;

    public PaperGrainContent(long j, l4.n_2 content, int i) {
        this.tint = j;
        this.content = content;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        int updateChangedFlags = M.e_2.H(this.changed | 1);
        PaperGrainSurfaceKt.PaperGrainSurface_Iv8Zu3U(this.tint, this.content, composer, updateChangedFlags);
        return Y3.A_2.a;
    }
}
