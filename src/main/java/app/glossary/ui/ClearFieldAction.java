/*
 * Click handler that commits or clears a text field according to mode.
 */
package app.glossary.ui;

import M.k0_2;

public final class ClearFieldAction implements l4.a_2 {

    public final int mode;
    public final l4.k_2 onClear;
    public final l4.k_2 onChange;
    public final k0_2 state;

    public ClearFieldAction(l4.k_2 onClear, l4.k_2 onChange, k0_2 state, int mode) {
        this.mode = mode;
        this.onClear = onClear;
        this.onChange = onChange;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Mode 0 calls onClear with null, then passes the state's current text to onChange;
            // the state must hold a String or the cast throws.
            case 0:
                this.onClear.a(null);
                String it = (String) this.state.getValue();
                this.onChange.a(it);
                break;
            default:
                // Any other mode empties the state first, so onChange receives the same "" the
                // state now holds.
                this.state.setValue("");
                this.onClear.a(null);
                this.onChange.a("");
                break;
        }
        return Y3.A_2.a;
    }
}
