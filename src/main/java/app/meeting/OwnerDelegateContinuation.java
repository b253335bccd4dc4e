/*
 * Continuation for ForegroundServiceStarter.startForeground. It records the value it is resumed
 * with, sets the top bit of label and calls startForeground again with itself, null, null and
 * false.
 */
package app.meeting;

public final class OwnerDelegateContinuation extends e4.c_2 {
    public Object result;
    public int label;
    public final ForegroundServiceStarter this$0;

    public OwnerDelegateContinuation(ForegroundServiceStarter foregroundServiceStarter, c4.d_2 continuation) {
        super(continuation);
        this.this$0 = foregroundServiceStarter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startForeground(this, null, null, false);
    }
}
