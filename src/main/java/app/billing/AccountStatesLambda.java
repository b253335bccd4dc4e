/*
 * Captures every argument of AccountStatesKt.AccountStatesSection so the section can be called
 * again later through the two-argument l4.n_2 interface. The constructor only stores the values.
 * invoke casts its first argument to q_2, ignores the second, and repeats the call with the stored
 * values.
 */
package app.billing;

import M.e_2;
import M.q_2;
import Y.r_2;
import Y3.A_2;

public final class AccountStatesLambda implements l4.n_2 {
    public final AccountState state;
    public final l4.a_2 onPrimaryAction;
    public final l4.a_2 onSecondaryAction;
    public final l4.a_2 onTertiaryAction;
    public final boolean enabled;
    public final r_2 modifier;
    public final boolean compact;
    public final int changed;
    public final int defaults;

    public AccountStatesLambda(
            AccountState state,
            l4.a_2 onPrimaryAction,
            l4.a_2 onSecondaryAction,
            l4.a_2 onTertiaryAction,
            boolean enabled,
            r_2 modifier,
            boolean compact,
            int changed,
            int defaults
    ) {
        this.state = state;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.onTertiaryAction = onTertiaryAction;
        this.enabled = enabled;
        this.modifier = modifier;
        this.compact = compact;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 modifier = this.modifier;
        // Before e_2.H, changed has its lowest bit set, so 4 becomes 5. defaults is forwarded
        // unchanged.
        AccountStatesKt.AccountStatesSection(
                this.state,
                this.onPrimaryAction,
                this.onSecondaryAction,
                this.onTertiaryAction,
                this.enabled,
                modifier,
                this.compact,
                (q_2) obj,
                e_2.H(this.changed | 1),
                this.defaults
        );
        // invoke has no result of its own, so it returns A_2.a.
        return A_2.a;
    }
}
