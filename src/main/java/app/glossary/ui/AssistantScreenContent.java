/*
 * Holds every argument of GlossaryScreens.AssistantScreen so that call can be made later with
 * whatever composer is passed to invoke. invoke unboxes and discards its integer argument,
 * recomputes the two changed masks through M.e_2.H and forwards the stored fields in the order
 * they were captured.
 */
package app.glossary.ui;

import java.util.List;

public final class AssistantScreenContent implements l4.n_2 {

    public final List items;
    public final String title;
    public final int count;
    public final boolean enabled;
    public final int maxLines;
    public final boolean visible;
    public final l4.o_2 content;
    public final l4.k_2 onAction1;
    public final l4.k_2 onAction2;
    public final l4.k_2 onAction3;
    public final Y.r_2 modifier;
    public final Notice notice;
    public final l4.k_2 onAction4;
    public final l4.k_2 onAction5;
    public final l4.k_2 onAction6;
    public final l4.a_2 onDone;
    /**
     * changedMask and changedMask1 are reworked by M.e_2.H on every invoke; defaultsMask is
     * forwarded unchanged.
     */
    public final int changedMask;
    public final int changedMask1;
    public final int defaultsMask;

    public AssistantScreenContent(List items, String title, int count, boolean enabled, int maxLines, boolean visible, l4.o_2 content, l4.k_2 onAction1, l4.k_2 onAction2, l4.k_2 onAction3, Y.r_2 modifier, Notice notice, l4.k_2 onAction4, l4.k_2 onAction5, l4.k_2 onAction6, l4.a_2 onDone, int changedMask, int changedMask1, int defaultsMask) {
        this.items = items;
        this.title = title;
        this.count = count;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.visible = visible;
        this.content = content;
        this.onAction1 = onAction1;
        this.onAction2 = onAction2;
        this.onAction3 = onAction3;
        this.modifier = modifier;
        this.notice = notice;
        this.onAction4 = onAction4;
        this.onAction5 = onAction5;
        this.onAction6 = onAction6;
        this.onDone = onDone;
        this.changedMask = changedMask;
        this.changedMask1 = changedMask1;
        this.defaultsMask = defaultsMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed but its value is discarded; a non-Integer there still
        // throws ClassCastException.
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before M.e_2.H, so a changedMask of 0x10 goes in as 0x11;
        // changedMask1 gets no such bit.
        int $changed = M.e_2.H(this.changedMask | 1);
        int $changed1 = M.e_2.H(this.changedMask1);
        // Argument order must match AssistantScreen's parameter list exactly: several neighbours
        // share a type, such as the six l4.k_2 callbacks and the leading ints, so a swap would
        // still compile.
        GlossaryScreens.AssistantScreen
                (this.items,
                this.title,
                this.count,
                this.enabled,
                this.maxLines,
                this.visible,
                this.content,
                this.onAction1,
                this.onAction2,
                this.onAction3,
                this.modifier,
                this.notice,
                this.onAction4,
                this.onAction5,
                this.onAction6,
                this.onDone,
                composer,
                $changed,
                $changed1,
                this.defaultsMask);
        return Y3.A_2.a;
    }
}
