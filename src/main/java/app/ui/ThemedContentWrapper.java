package app.ui;

/*
 * Draws the content on a paper grain surface in the background color.
 */
public final class ThemedContentWrapper implements l4.n_2 {
    public final AppColors colors;
    public final l4.n_2 content;

    public ThemedContentWrapper(AppColors colors, l4.n_2 content) {
        this.colors = colors;
        this.content = content;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Skip when nothing changed and the composer is skipping.
        if ((changed & 3) == 2 && ((M.v_2) composer).I()) { ((M.v_2) composer).X(); return; }
        // Content goes in through a remembered lambda with a fixed key, so the same lambda
        // instance survives recomposition; changing the key discards it.
        PaperGrainSurfaceKt.PaperGrainSurface_Iv8Zu3U(
            colors.background,
            U.c_2.rememberComposableLambda(1160340910, true, new ComposableWrapper(content), composer, 54),
            composer, 48
        );
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        invoke((M.q_2) p0, ((Number) p1).intValue());
        return Y3.A_2.a;
    }
}
