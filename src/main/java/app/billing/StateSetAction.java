/*
 * Writes a boolean into the held k0_2 when invoked. Variants 0 and 1 can only clear it: they write
 * false when value is false and leave the state untouched when value is true. Any other variant
 * stores value as given.
 */
package app.billing;

import M.k0_2;
import Y3.A_2;

public final class StateSetAction implements l4.a_2 {
    public final int variant;
    public final boolean value;
    public final k0_2 state;

    public StateSetAction(boolean value, k0_2 state, int variant) {
        this.variant = variant;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                if (!this.value) {
                    Boolean bool = Boolean.FALSE;
                    this.state.setValue(bool);
                }
                return A_2.a;
            case 1:
                if (!this.value) {
                    Boolean bool = Boolean.FALSE;
                    this.state.setValue(bool);
                }
                return A_2.a;
            default:
                // For example, value true here writes Boolean.TRUE even if the state already holds
                // true.
                this.state.setValue(Boolean.valueOf(this.value));
                return A_2.a;
        }
    }
}
