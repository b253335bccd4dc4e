/*
 * Continuation frame for UpdateRepository.restorePending that keeps the repository across
 * suspension. On resume it stores the result and calls restorePending again with itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestorePendingContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public UpdateRepository savedRepository;

    public RestorePendingContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its other bits before the call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.restorePending(this);
    }
}
