/*
 * Click callback that hands a new coroutine to F5.E_2.u on the captured scope. Kind 0 builds
 * SessionResultCoroutine and any other kind builds ResolveFileCoroutine. Both receive the same
 * mutable state, state and repository.
 */
package app.meeting;

public final class LaunchEffectAction implements l4.Function0 {
    public final int kind;
    public final F5.CoroutineScope scope;
    public final M.State state;
    public final SceneRepository repository;
    public final M.MutableState mutableState;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                F5.E_2.u(this.scope, null, null, new SessionResultCoroutine(this.mutableState, this.state, this.repository, null), 3);
                return Y3.Unit.a;
            default:
                F5.E_2.u(this.scope, null, null, new ResolveFileCoroutine(this.mutableState, this.state, this.repository, null), 3);
                return Y3.Unit.a;
        }
    }

    /**
     * The two constructors differ only in parameter order. Passing (state, repository) sets kind
     * 1, while (repository, state) sets kind 0, so swapping those arguments picks the other
     * coroutine.
     */
    public LaunchEffectAction(K5.c_2 scope, M.State state, SceneRepository sceneRepository, M.MutableState mutableState) {
        this.kind = 1;
        this.scope = scope;
        this.state = state;
        this.repository = sceneRepository;
        this.mutableState = mutableState;
    }

    public LaunchEffectAction(K5.c_2 scope, SceneRepository sceneRepository, M.State state, M.MutableState mutableState) {
        this.kind = 0;
        this.scope = scope;
        this.repository = sceneRepository;
        this.state = state;
        this.mutableState = mutableState;
    }
}
