/*
 * Coroutine body that reads userId from the current QuotaState in the given state holder and
 * passes it to LivePresenter.setQuotaExhausted. create copies the presenter and state into a new
 * instance, and invoke runs it and returns Y3.A_2.a. The state is read when the body runs, not
 * when the effect is built.
 */
package app.meeting;

import app.auth.QuotaState;
import app.live.LivePresenter;

public final class SubmitUserIdEffect extends e4.i_2 implements l4.n_2 {
    public final LivePresenter presenter;
    public final M.o1_2 quotaState;

    public SubmitUserIdEffect(LivePresenter livePresenter, M.o1_2 state, c4.d_2 continuation) {
        super(2, continuation);
        this.presenter = livePresenter;
        this.quotaState = state;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new SubmitUserIdEffect(this.presenter, this.quotaState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubmitUserIdEffect submitUserIdEffect = (SubmitUserIdEffect) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        submitUserIdEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U5.t_2.A0(obj);
        Long userId = ((QuotaState) this.quotaState.getValue()).userId;
        this.presenter.setQuotaExhausted(userId);
        return Y3.A_2.a;
    }
}
