/*
 * Suspend lambda that removes the six pending-update entries from a preferences object. Its create
 * ignores the arity it was built with and always builds an arity-2 copy bound to the given object,
 * and invoke runs that copy at once.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PendingPrefsWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object preferences;

    /**
     * The arity goes to SuspendLambda as given, and UpdatePrefsStore builds this lambda with 2.
     */
    public PendingPrefsWriter(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PendingPrefsWriter pendingPrefsWriter = new PendingPrefsWriter(2, continuation);
        pendingPrefsWriter.preferences = obj;
        return pendingPrefsWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingPrefsWriter) create((o1.b_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        o1.b_2 prefsEditor = (o1.b_2) this.preferences;
        UpdatePrefsStore.getCompanion().getClass();
        // Removes, through d, the same keys that UpdateResultWriter sets through e. A pending key
        // added there must also be removed here, or clearPending leaves it behind.
        prefsEditor.d(UpdatePrefsStore.PENDING_VERSION_CODE);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.d(UpdatePrefsStore.PENDING_VERSION_NAME);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.d(UpdatePrefsStore.PENDING_PATH);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.d(UpdatePrefsStore.PENDING_FORCED);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.d(UpdatePrefsStore.PENDING_SIZE);
        UpdatePrefsStore.getCompanion().getClass();
        prefsEditor.d(UpdatePrefsStore.PENDING_SHA256);
        // Returns Unit without ever suspending.
        return Unit.INSTANCE;
    }
}
