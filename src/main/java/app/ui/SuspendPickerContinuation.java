/*
 * Saves the value it is resumed with and sets the top bit of label. It then calls
 * Constants.scrollPicker again with null, 0 and itself as the continuation and returns what that
 * call returns.
 */
package app.ui;

/*
 * Continuation of the suspending Constants.scrollPicker call.
 */
public final class SuspendPickerContinuation extends e4.c_2 {
    public u.E_2 pickerState;
    public Object result;
    public int label;

    public SuspendPickerContinuation(c4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return Constants.scrollPicker(null, 0, this);
    }
}
