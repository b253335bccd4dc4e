/*
 * Bundles a SceneRepository, four callbacks and two ints into a composable callback that shows
 * either the profile route or the account route. The mode fixed at construction picks the route.
 * The composer comes from the first invoke argument; the second is cast to Integer and otherwise
 * ignored.
 */
package app.meeting;

public final class DelegatedAction implements l4.n_2 {
    public final int mode;
    public final int flags;
    public final int index;
    public final l4.a_2 first;
    public final l4.a_2 second;
    public final l4.a_2 third;
    public final l4.a_2 fourth;
    public final SceneRepository viewModel;

    /**
     * The last parameter is the mode, and the two before it become flags and index, in that order.
     */
    public DelegatedAction(SceneRepository sceneRepository, l4.a_2 function0, l4.a_2 function02, l4.a_2 function03, l4.a_2 function04, int i, int i4, int i6) {
        this.mode = i6;
        this.viewModel = sceneRepository;
        this.first = function0;
        this.second = function02;
        this.third = function03;
        this.fourth = function04;
        this.flags = i;
        this.index = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 calls showProfileRoute; every other value calls showAccountRoute with the same
        // arguments in the same order.
        switch (this.mode) {
            case 0:
                M.q_2 composer = (M.q_2) obj;
                ((Integer) obj2).intValue();
                int i = this.flags;
                int i4 = this.index;
                AppRoutes.showProfileRoute(this.viewModel, this.first, this.second, this.third, this.fourth, composer, i, i4);
                return Y3.A_2.a;
            default:
                M.q_2 composer2 = (M.q_2) obj;
                ((Integer) obj2).intValue();
                int i6 = this.flags;
                int i7 = this.index;
                AppRoutes.showAccountRoute(this.viewModel, this.first, this.second, this.third, this.fourth, composer2, i6, i7);
                return Y3.A_2.a;
        }
    }
}
