/*
 * Zero-argument callback that hands one SceneRepository job to F5.E_2.u together with the stored
 * scope. Mode 0 builds ActionJob, mode 1 builds SecondActionJob and any other mode builds
 * ThirdActionJob. Each invoke builds a fresh job object with a null continuation.
 */
package app.meeting;

public final class LaunchCoroutineAction implements l4.a_2 {
    public final int mode;
    public final F5.B_2 scope;
    public final SceneRepository viewModel;

    public LaunchCoroutineAction(F5.B_2 coroutineScope, SceneRepository sceneRepository, int i) {
        this.mode = i;
        this.scope = coroutineScope;
        this.viewModel = sceneRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ActionJob job = new ActionJob(this.viewModel, null);
                F5.E_2.u(this.scope, null, null, job, 3);
                return Y3.A_2.a;
            case 1:
                SecondActionJob job2 = new SecondActionJob(this.viewModel, null);
                F5.E_2.u(this.scope, null, null, job2, 3);
                return Y3.A_2.a;
            default:
                ThirdActionJob job3 = new ThirdActionJob(this.viewModel, null);
                F5.E_2.u(this.scope, null, null, job3, 3);
                return Y3.A_2.a;
        }
    }
}
