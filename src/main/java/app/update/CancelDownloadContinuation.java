/*
 * Continuation frame for UpdateRepository.cancelDownload that keeps the repository and an N5.c_2
 * across suspension. On resume it stores the result and calls cancelDownload again with this
 * frame.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CancelDownloadContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public UpdateRepository savedRepository;

    public N5.c_2 savedMutex;

    public CancelDownloadContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its other bits before the call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.cancelDownload(this);
    }
}
