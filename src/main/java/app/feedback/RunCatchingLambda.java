/*
 * Suspend lambda that runs b() on the stored d0.o_2 inside a coroutine scope and ignores any
 * Throwable it throws, finishing with Unit. create puts the scope on a new instance. invoke builds
 * one instance per call and runs its body at once.
 */
package app.feedback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunCatchingLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final d0.o_2 action;

    public Object scope;

    public RunCatchingLambda(final d0.o_2 action, Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        RunCatchingLambda lambda = new RunCatchingLambda(action, completion);
        // The scope is kept on the new instance so that invokeSuspend can read it back.
        lambda.scope = scope;
        return lambda;
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        RunCatchingLambda lambda = (RunCatchingLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        Object suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown before the action runs.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        final d0.o_2 action = this.action;
        // failures are swallowed, as with runCatching
        try {
            action.b();
        } catch (Throwable t) {
            // The failure object from createFailure is neither stored nor returned, so Unit is
            // returned whether b() completes or throws.
            ResultKt.createFailure(t);
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }

}
