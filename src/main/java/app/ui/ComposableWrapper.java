package app.ui;

/*
 * Composable lambda that runs the given content unless the composer can skip it.
 */
public final class ComposableWrapper implements l4.n_2 {
    public final l4.n_2 content;
    public ComposableWrapper(l4.n_2 content) { this.content = content; }
    public final void invoke(M.q_2 composer, int changed) {
        // Skip when nothing changed and the composer is skipping.
        if ((changed & 3) == 2 && ((M.v_2) composer).I()) { ((M.v_2) composer).X(); return; }
        // Flags of 0 mark nothing as known to be unchanged, so content decides for itself whether
        // to skip.
        content.invoke(composer, 0);
    }
    @Override
    public final Object invoke(Object p0, Object p1) { invoke((M.q_2) p0, ((Number) p1).intValue()); return Y3.A_2.a; }
}
