/*
 * Captures a SceneRepository, a coroutine scope, three callbacks and an int. On invoke it passes
 * them with the composer to AppRoutes.showSettingsRoute. The second invoke argument is cast to
 * Integer and discarded.
 */
package app.meeting;

public final class DelegatedComposable implements l4.n_2 {
    public final l4.a_2 first;
    public final int flags;
    public final l4.a_2 fourth;
    public final l4.a_2 second;
    public final F5.B_2 scope;
    public final SceneRepository viewModel;

    public DelegatedComposable(SceneRepository sceneRepository, F5.B_2 coroutineScope, l4.a_2 function0, l4.a_2 function02, l4.a_2 function03, int i) {
        this.viewModel = sceneRepository;
        this.scope = coroutineScope;
        this.first = function0;
        this.second = function02;
        // The third callback is stored in the field named fourth and goes in as the fifth argument
        // of showSettingsRoute.
        this.fourth = function03;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        l4.a_2 function0 = this.fourth;
        int i = this.flags;
        AppRoutes.showSettingsRoute(this.viewModel, this.scope, this.first, this.second, function0, composer, i);
        return Y3.A_2.a;
    }
}
