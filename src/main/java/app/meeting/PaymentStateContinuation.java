/*
 * Continuation for PaymentStateRepository.refreshItemsInternal. It saves the resume value, sets
 * the top bit of label and calls that static method again with three nulls and itself.
 */
package app.meeting;

public final class PaymentStateContinuation extends e4.c_2 {
    public M.k0_2 L$0;
    public Object result;
    public int label;

    public PaymentStateContinuation(c4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PaymentStateRepository.refreshItemsInternal(null, null, null, this);
    }
}
