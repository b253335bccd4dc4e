/*
 * Suspend lambda that, when started in a coroutine scope, calls reset() once on the stored
 * FeedbackState and then completes with Unit.
 */
package app.feedback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchReloadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackState viewModel;

    public LaunchReloadLambda(final FeedbackState viewModel, Continuation c) {
        super(2, c);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // create copies the view model into a fresh instance bound to the given continuation; the
        // scope argument is not stored.
        return new LaunchReloadLambda(viewModel, completion);
    }

    @Override
    public final Object invoke(Object s, Object c1) {
        // Each call builds a new instance and runs invokeSuspend on it directly with Unit. Unit is
        // returned whatever the body produced.
        LaunchReloadLambda lambda = (LaunchReloadLambda) create((CoroutineScope) s, (Continuation) c1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result is a failure, it is rethrown before reset() is reached.
        ResultKt.throwOnFailure(o);
        viewModel.reset();
        return Unit.INSTANCE;
    }
}
