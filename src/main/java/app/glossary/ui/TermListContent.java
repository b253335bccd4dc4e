/*
 * Deferred call to GlossaryScreens.ShowAutoSummaryPane that stores enabled, count, onClick and
 * flags and forwards them with the composer given to invoke; the integer argument is discarded.
 */
package app.glossary.ui;

public final class TermListContent implements l4.n_2 {

    public final boolean enabled;
    public final int count;
    public final l4.k_2 onClick;
    public final int flags;

    /**
     * Constructor order (count, flags, enabled, onClick) differs from call order (enabled, count,
     * onClick, flags); keep both in step when editing.
     */
    public TermListContent(int count, int flags, boolean enabled, l4.k_2 onClick) {
        this.enabled = enabled;
        this.count = count;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        GlossaryScreens.ShowAutoSummaryPane(this.enabled, this.count, this.onClick, composer, this.flags);
        return Y3.A_2.a;
    }
}
