/*
 * One-argument coroutine body that returns the current String value of textState from the
 * repository's analytics holder config. a creates a fresh instance with the given continuation and
 * runs invokeSuspend on it. The value is read at that moment, and the cast throws if it is not a
 * String.
 */
package app.meeting;

public final class LoadStringEffect extends e4.i_2 implements l4.k_2 {
    public final SceneRepository viewModel;

    public LoadStringEffect(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(1, continuation);
        this.viewModel = sceneRepository;
    }

    @Override
    public final Object a(Object obj) {
        return ((LoadStringEffect) create((c4.d_2) obj)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final c4.d_2 create(c4.d_2 continuation) {
        return new LoadStringEffect(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        return (String) this.viewModel.getAnalyticsHolder().config.textState.getValue();
    }
}
