/*
 * Callback that writes one fixed value into a held state, chosen by variant, and returns Y3.A_2.a.
 * Variants 0, 4, 5 and 6 write null. Variants 2, 8, 17, 24, 26 and every value outside 0 to 28
 * write true. Variant 16 flips the current value, and all the remaining variants from 1 to 28
 * write false. Each call makes exactly one write, so repeating any variant other than 16 leaves
 * the state the same after the first call.
 */
package app.meeting;

import java.util.Set;

/** 按变体把状态设为 null、true、false，或取反。 */
public final class StateResetAction implements l4.a_2 {
    /**
     * The value is not range-checked: 29 and -1 both fall to the default branch.
     */
    public final int variant;
    public final M.k0_2 state;

    public StateResetAction(int i, M.k0_2 mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Y3.A_2 unit = Y3.A_2.a;
        M.k0_2 mutableState = this.state;
        switch (this.variant) {
            case 0:
                // Null differs from false here: only variant 16 reads the value back, and it needs
                // a Boolean.
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 4:
                mutableState.setValue(null);
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(null);
                return unit;
            case 7: {
                Set routes = TabRoutes.routes;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            }
            case 8:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 16:
                // Unboxes the current value, so this throws NullPointerException on a state left
                // at null, for example by variant 0, 4, 5 or 6 on the same state. Otherwise true
                // becomes false and false becomes true.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                return unit;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 28:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            default:
                // Reached by any variant not listed, such as 29 or -1, and writes true just as
                // variant 2 does.
                mutableState.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
