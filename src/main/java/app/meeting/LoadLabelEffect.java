/*
 * Suspend lambda that shows a warning on the live presenter, carrying the purchase URL from the
 * current quota state. create copies the presenter and quota state into a fresh instance for each
 * continuation, and invoke builds one and runs invokeSuspend at once. The body never suspends: it
 * reads quotaState once and returns.
 */
package app.meeting;

import java.util.List;
import app.live.LivePresenter;
import app.auth.QuotaState;

public final class LoadLabelEffect extends e4.SuspendLambda implements l4.Function2 {
    public final LivePresenter presenter;
    public final M.State quotaState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadLabelEffect) create((F5.CoroutineScope) obj, (c4.Continuation) obj2)).invokeSuspend(Y3.Unit.a);
    }

    public LoadLabelEffect(LivePresenter livePresenter, M.State state, c4.Continuation continuation) {
        super(2, continuation);
        this.presenter = livePresenter;
        this.quotaState = state;
    }

    @Override
    public final c4.Continuation create(Object obj, c4.Continuation continuation) {
        return new LoadLabelEffect(this.presenter, this.quotaState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.CoroutineSingletons coroutineSingletons = d4.CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        List list = AppRoutes.tabs;
        // The state value is cast to QuotaState, so the state must hold one when this runs;
        // purchaseUrl is passed on without a null check.
        this.presenter.showWarning(((QuotaState) this.quotaState.getValue()).purchaseUrl);
        return Y3.Unit.a;
    }
}
