/*
 * Continuation frame for UpdateRepository.savePending that keeps a value, an N5.a_2 and an
 * UpdateResult across suspension. On resume it calls savePending again with itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SavePendingContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public Object savedValue;

    public N5.a_2 savedMutex;

    public UpdateResult savedUpdate;

    public SavePendingContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its other bits before the call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.savePending(this);
    }
}
