/*
 * Click handler that copies the captured text into textState, with null replaced by the empty
 * string, and then sets openState to true through LiveScreenKt.setBooleanState.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import l4.Function0;

public final class TextFieldResetAction implements Function0 {
    public final int kind;
    public final String text;
    public final MutableState textState;
    public final MutableState openState;

    public TextFieldResetAction(String str, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.text = str;
        this.textState = mutableState;
        this.openState = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Both kind branches run the same steps, so kind does not change what happens.
        switch (this.kind) {
            case 0:
                String str2 = this.text;
                MutableState mutableState = this.textState;
                String str3 = str2;
                // A null text is stored as "" so textState never receives null from this action;
                // for example, null stores "" and "abc" stores "abc".
                if (str2 == null) {
                    str3 = "";
                }
                // textState is written first and openState second.
                mutableState.setValue(str3);
                LiveScreenKt.setBooleanState(this.openState, true);
                return Unit.INSTANCE;
            default:
                String str4 = this.text;
                MutableState mutableState2 = this.textState;
                String str5 = str4;
                if (str4 == null) {
                    str5 = "";
                }
                mutableState2.setValue(str5);
                LiveScreenKt.setBooleanState(this.openState, true);
                return Unit.INSTANCE;
        }
    }
}
