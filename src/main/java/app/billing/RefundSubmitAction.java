/*
 * No-argument action over three MutableStates and a submit callback, with behaviour picked by
 * mode. Mode 0 checks the reason and submits it; any other mode clears the states and reports
 * null.
 */
package app.billing;

import C5.l_2;
import M.MutableState;
import M.State;
import Y3.Unit;
import l4.Function0;
import l4.k_2;

public final class RefundSubmitAction implements Function0 {
    public final int mode;
    public final k_2 onSubmit;
    public final MutableState reason;
    public final MutableState errorMessage;
    public final MutableState submitted;

    public RefundSubmitAction(k_2 onSubmit, MutableState reason, MutableState errorMessage, MutableState submitted, int mode) {
        this.mode = mode;
        this.onSubmit = onSubmit;
        this.reason = reason;
        this.errorMessage = errorMessage;
        this.submitted = submitted;
    }
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // In mode 0, if l_2.S0 of the reason yields an empty string, errorMessage becomes
                // "请填写退款原因" (please fill in the refund reason). In that case onSubmit is not
                // called and submitted is left alone.
                State reasonState = this.reason;
                if (l_2.S0((String) reasonState.getValue()).toString().length() == 0) {
                    this.errorMessage.setValue("请填写退款原因");
                    return Unit.INSTANCE;
                } else {
                    // Otherwise the same S0 result, recomputed from the state, goes to onSubmit.a,
                    // and then submitted is set to false.
                    String trimmed = l_2.S0((String) reasonState.getValue()).toString();
                    this.onSubmit.a(trimmed);
                    this.submitted.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            default:
                // Any mode other than 0 empties reason and errorMessage and sets submitted to
                // false before onSubmit.a(null), so the callback runs after the states are
                // cleared.
                this.reason.setValue("");
                this.errorMessage.setValue("");
                this.submitted.setValue(Boolean.FALSE);
                this.onSubmit.a(null);
                return Unit.INSTANCE;
        }
    }
}
