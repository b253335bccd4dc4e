/*
 * Single-argument suspend lambda that returns the current session token from the repository's
 * analytics holder. create binds a fresh instance to the given continuation, and a() runs it at
 * once. The body reads session.token once without suspending and casts it to String, so any other
 * type throws ClassCastException.
 */
package app.meeting;

public final class TitleLambda extends e4.SuspendLambda implements l4.Function1 {
    public final SceneRepository repository;

    @Override
    public final Object a(Object obj) {
        return ((TitleLambda) create((c4.Continuation) obj)).invokeSuspend(Y3.Unit.a);
    }

    public TitleLambda(SceneRepository sceneRepository, c4.Continuation continuation) {
        super(1, continuation);
        this.repository = sceneRepository;
    }

    @Override
    public final c4.Continuation create(c4.Continuation continuation) {
        return new TitleLambda(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.CoroutineSingletons coroutineSingletons = d4.CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        return (String) this.repository.getAnalyticsHolder().session.token.getValue();
    }
}
