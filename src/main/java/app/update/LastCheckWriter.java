/*
 * Suspend lambda that records a last-check timestamp. create binds a new copy to the preferences
 * object and invoke runs it. invokeSuspend writes checkedAt, boxed as a Long, under LAST_CHECK_AT
 * and returns Unit without suspending.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LastCheckWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final long checkedAt;

    public Object preferences;

    /**
     * checkedAt is written as given, with no check on its range or unit.
     */
    public LastCheckWriter(long checkedAt, Continuation continuation) {
        super(2, continuation);
        this.checkedAt = checkedAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new copy carries the same timestamp, and only its preferences receiver differs.
        LastCheckWriter lastCheckWriter = new LastCheckWriter(this.checkedAt, continuation);
        lastCheckWriter.preferences = obj;
        return lastCheckWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LastCheckWriter) create((o1.b_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        o1.b_2 prefsEditor = (o1.b_2) this.preferences;
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.e(UpdatePrefsStore.LAST_CHECK_AT, new Long(this.checkedAt));
        return Unit.INSTANCE;
    }
}
