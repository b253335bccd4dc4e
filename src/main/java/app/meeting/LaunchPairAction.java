/*
 * Zero-argument callback that builds a coroutine job for a group and hands it, with the stored
 * scope, to F5.E_2.u. Mode 0 builds RefreshInviteCodeJob, and any other mode builds
 * CancelPayerRequest. Both jobs receive the same SceneRepository, GroupInfo and two mutable states
 * in the same order, plus a null continuation.
 */
package app.meeting;

public final class LaunchPairAction implements l4.a_2 {
    public final int mode;
    public final M.k0_2 errorState;
    public final GroupInfo request;
    public final F5.B_2 scope;
    public final M.k0_2 pendingState;
    public final SceneRepository viewModel;

    /**
     * The mode comes last. The first state is stored as pendingState and the second as errorState,
     * and both jobs receive them in that order.
     */
    public LaunchPairAction(F5.B_2 coroutineScope, SceneRepository sceneRepository, GroupInfo group, M.k0_2 mutableState, M.k0_2 mutableState2, int i) {
        this.mode = i;
        this.scope = coroutineScope;
        this.viewModel = sceneRepository;
        this.request = group;
        this.pendingState = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final Object invoke() {
        GroupInfo group;
        // A new job object is made on every invoke, so repeated calls never share one instance.
        switch (this.mode) {
            case 0:
                F5.B_2 coroutineScope = this.scope;
                SceneRepository sceneRepository = this.viewModel;
                group = this.request;
                M.k0_2 mutableState = this.pendingState;
                M.k0_2 mutableState2 = this.errorState;
                RefreshInviteCodeJob job = new RefreshInviteCodeJob(sceneRepository, group, mutableState, mutableState2, null);
                F5.E_2.u(coroutineScope, null, null, job, 3);
                return Y3.A_2.a;
            default:
                F5.B_2 coroutineScope2 = this.scope;
                SceneRepository sceneRepository2 = this.viewModel;
                group = this.request;
                M.k0_2 mutableState3 = this.pendingState;
                M.k0_2 mutableState4 = this.errorState;
                CancelPayerRequest job2 = new CancelPayerRequest(sceneRepository2, group, mutableState3, mutableState4, null);
                F5.E_2.u(coroutineScope2, null, null, job2, 3);
                return Y3.A_2.a;
        }
    }
}
