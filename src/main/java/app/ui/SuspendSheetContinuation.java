/*
 * Saves the value it is resumed with and sets the top bit of label. It then calls
 * Constants.animateSheet again with zeros, nulls and itself as the continuation, and hands back
 * that call's result.
 */
package app.ui;

/*
 * Continuation of the suspending Constants.animateSheet call.
 */
public final class SuspendSheetContinuation extends e4.c_2 {
    public m.c_2 colorScheme;
    public Object result;
    public int label;

    public SuspendSheetContinuation(c4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return Constants.animateSheet(0f, 0f, null, 0, null, this);
    }
}
