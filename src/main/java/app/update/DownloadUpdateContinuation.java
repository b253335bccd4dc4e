/*
 * Continuation frame for UpdateRepository.downloadUpdate that holds only the repository, the last
 * result and a label. On resume it calls downloadUpdate again with this frame.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadUpdateContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public DownloadUpdateContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objK = this.repository.downloadUpdate(this);
        // COROUTINE_SUSPENDED passes back unchanged, and any finished value is wrapped in Y3.m_2.
        return objK == CoroutineSingletons.COROUTINE_SUSPENDED ? objK : new Y3.m_2(objK);
    }
}
