/*
 * Continuation frame for UpdateRepository.checkForUpdate that keeps many locals across suspension:
 * two repositories, an N5.a_2, the prefs, a value, two flags and an index. On resume it stores the
 * result and calls checkForUpdate again with false and itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckForUpdateContinuation extends ContinuationImpl {

    public final UpdateRepository repository;

    public Object result;

    public int label;

    public UpdateRepository savedRepository;

    public N5.a_2 savedMutex;

    public UpdateRepository lockedRepository;

    public UpdatePrefs savedPrefs;

    public Object savedValue;

    public boolean savedForce;

    public boolean savedOnWifi;

    public int savedIndex;

    public CheckForUpdateContinuation(UpdateRepository updateRepository, Continuation continuation) {
        super(continuation);
        this.repository = updateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objR = this.repository.checkForUpdate(false, this);
        // COROUTINE_SUSPENDED is returned as it is, and any finished result is wrapped in Y3.m_2.
        return objR == CoroutineSingletons.COROUTINE_SUSPENDED ? objR : new Y3.m_2(objR);
    }
}
