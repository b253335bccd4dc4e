/*
 * Callback that writes fixed values into two mutable states, chosen by kind. Kind 0 sets the first
 * state to null and the second to PaymentState.IDLE. Kind 1 sets the first to an empty string and
 * the second to true. Every other kind sets the first to false and the second to true (2, 6), null
 * (3, 4) or an empty string (5, or any other value).
 */
package app.meeting;

import app.billing.PaymentState;

public final class ResetStateAction2 implements l4.Function0 {
    public final int kind;
    public final M.MutableState first;
    public final M.MutableState second;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.first.setValue(null);
                this.second.setValue(PaymentState.IDLE);
                return Y3.Unit.a;
            case 1:
                this.first.setValue("");
                this.second.setValue(Boolean.TRUE);
                return Y3.Unit.a;
            case 2:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue(Boolean.TRUE);
                return Y3.Unit.a;
            case 3:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue(null);
                return Y3.Unit.a;
            case 4:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue(null);
                return Y3.Unit.a;
            case 5:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue("");
                return Y3.Unit.a;
            case 6:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue(Boolean.TRUE);
                return Y3.Unit.a;
            default:
                this.first.setValue(Boolean.FALSE);
                this.second.setValue("");
                return Y3.Unit.a;
        }
    }

    /**
     * Callers must pass states that match their kind: for example, kind 0 needs a nullable first
     * state and a PaymentState second. setValue accepts any object, so a mismatch shows up only
     * where a reader casts the value.
     */
    public ResetStateAction2(M.MutableState mutableState, M.MutableState mutableState2, int i) {
        this.kind = i;
        this.first = mutableState;
        this.second = mutableState2;
    }
}
