/*
 * Continuation for a suspending call on source. On resume it keeps the incoming value in result
 * and re-enters source.a(0, this) with itself.
 */
package app.ui;

import I5.g_2;
import M.o0_2;
import c4.Continuation;
import e4.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public g_2 collector;
    public o0_2 progress;
    public int savedValue;
    public Object result;
    public int label;
    public final g_2 source;

    public CollectContinuation(g_2 source, Continuation $completion) {
        super($completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        this.result = $result;
        // Sets the sign bit and leaves the low bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return source.a(0, this);
    }
}
