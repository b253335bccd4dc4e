/*
 * Adapter that ignores the flags it receives. It calls GroupInfo.render with its stored label,
 * selected, enabled and onClick, the composer, and the changedFlags captured at construction.
 */
package app.history;

import Y3.A_2;

import M.q_2;

import l4.a_2;
import l4.n_2;

public final class DelegatingContent implements n_2 {
    public final String label;
    public final boolean selected;
    public final boolean enabled;
    public final a_2 onClick;
    public final int changedFlags;

    public DelegatingContent(String label, boolean selected, boolean enabled, a_2 onClick, int changedFlags) {
        this.label = label;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // render always receives changedFlags from construction, never the incoming flags. A
        // composer that is not a q_2 throws ClassCastException.
        GroupInfo.render(this.label, this.selected, this.enabled, this.onClick, (q_2) composer, this.changedFlags);
        return A_2.a;
    }
}
