/*
 * Renders a TextButton labelled with ComposableSingletons.acceptLabel. The stored content callback
 * goes in as its first argument, and the two-argument invoke unboxes the int and forwards to the
 * typed overload.
 */
package app.meeting;

public final class ButtonLabelComposable implements l4.n_2 {
    public final l4.a_2 content;

    public ButtonLabelComposable(l4.a_2 function0) {
        this.content = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        U.b_2 label;
        // When the low two bits of i equal 2 and I() on the composer returns true, X() is called
        // and nothing is drawn.
        if ((i & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        label = ComposableSingletons.acceptLabel;
        J.u0_2.TextButton(this.content, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
    }
}
