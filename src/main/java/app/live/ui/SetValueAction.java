/*
 * Click handler that updates a MutableState with a captured string. Kind 0 toggles the string's
 * membership in a Set held by the state; any other kind stores the string itself.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import java.util.Set;
import l4.Function0;

public final class SetValueAction implements Function0 {
    public final int kind;
    public final String value;
    public final MutableState state;

    public SetValueAction(String str, MutableState mutableState, int i) {
        this.kind = i;
        this.value = str;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        String str = this.value;
        switch (i) {
            case 0:
                // toggle the value in the set: remove it when present, add it otherwise
                Set set = (Set) mutableState.getValue();
                // For kind 0 the state must hold a Set, otherwise the cast throws
                // ClassCastException; the presence test picks Z3.E_2.j1 when the string is found
                // and Z3.E_2.m1 when it is not.
                mutableState.setValue(set.contains(str) ? Z3.E_2.j1((Set) mutableState.getValue(), str) : Z3.E_2.m1((Set) mutableState.getValue(), str));
                return unit;
            default:
                // The state receives the string directly, so its holder must accept a String, and
                // a null value is stored as null.
                mutableState.setValue(str);
                return unit;
        }
    }
}
