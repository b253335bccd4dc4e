/*
 * Wraps a one-argument callback so that a Float reaches it only while enabled is true; in both
 * cases the method returns A_2.a.
 */
package app.history;

import Y3.A_2;

import l4.k_2;

public final class ConditionalFloatCallback implements k_2 {
    public final boolean enabled;
    public final k_2 onValueChange;

    public ConditionalFloatCallback(boolean enabled, k_2 onValueChange) {
        this.enabled = enabled;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object a(Object value) {
        // A non-null value that is not a Float throws ClassCastException here, while null passes
        // the cast.
        Float f = (Float) value;
        // Forward the value only while enabled
        if (this.enabled) {
            this.onValueChange.a(f);
        }
        return A_2.a;
    }
}
