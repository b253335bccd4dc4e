/*
 * No-argument callback that forwards a fixed string to onResult.a. Mode 0 passes value unchanged,
 * and any other mode passes l_2.S0(value).toString().
 */
package app.billing;

import C5.l_2;
import Y3.Unit;
import l4.Function0;
import l4.k_2;

public final class TextCallbackAction implements Function0 {
    public final int mode;
    public final k_2 onResult;
    public final String value;

    public TextCallbackAction(int i, String str, k_2 function1) {
        this.mode = i;
        this.onResult = function1;
        this.value = str;
    }
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                onResult.a(value);
                return Unit.INSTANCE;
            default:
                String trimmed2 = l_2.S0(value).toString();
                onResult.a(trimmed2);
                return Unit.INSTANCE;
        }
    }
}
