/*
 * Draws two things in order with the same composer: AppRoutes.Host for the repository, then
 * UpdateOverlay for the repository's update repository. LegalGateContent wraps this as the content
 * it gives to LegalGateHost.
 */
package app.meeting;

import app.settings.UpdateScreens;

public final class OverlayContent implements l4.n_2 {
    public final SceneRepository repository;

    public OverlayContent(SceneRepository sceneRepository) {
        this.repository = sceneRepository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // 参数未变化且可跳过时，不重新组合
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        SceneRepository sceneRepository = this.repository;
        AppRoutes.Host(sceneRepository, composer, 0);
        // Called after Host, so its output comes after the route host's output within this
        // content.
        UpdateScreens.UpdateOverlay(sceneRepository.getUpdateRepository(), null, composer, 0, 2);
    }
}
