/*
 * Continuation frame for UpdateRepository.syncState that keeps the repository across suspension.
 * On resume it stores the result and calls syncState again with itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public UpdateRepository savedRepository;

    public SyncStateContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncState(this);
    }
}
