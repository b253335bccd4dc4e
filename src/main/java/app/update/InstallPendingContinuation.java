package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InstallPendingContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public Object savedValue;

    public N5.c_2 savedMutex;

    public InstallPendingContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resumed value in result and sets the top bit of label. installPending is then
        // called again with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.installPending(this);
    }
}
