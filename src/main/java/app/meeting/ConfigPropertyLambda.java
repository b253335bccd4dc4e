/*
 * A one-argument suspend block bound to a SceneRepository that reads the current config value from
 * the repository's analytics holder and returns it without suspending.
 */
package app.meeting;

public final class ConfigPropertyLambda extends e4.i_2 implements l4.k_2 {
    public final SceneRepository this$0;

    public ConfigPropertyLambda(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(1, continuation);
        this.this$0 = sceneRepository;
    }

    @Override
    public final Object a(Object obj) {
        // A fresh instance is built for the given continuation and its body runs at once, so each
        // call gets its own state.
        return ((ConfigPropertyLambda) create((c4.d_2) obj)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final c4.d_2 create(c4.d_2 continuation) {
        return new ConfigPropertyLambda(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        return this.this$0.getAnalyticsHolder().analytics.getConfig().value;
    }
}
