/*
 * Draws LegalGateHost for the repository, giving it a callback that finishes the activity and a
 * content lambda that wraps OverlayContent. ThemedAppContent supplies this as the body of
 * TranslateTheme, so this gate sits between the theme and the route host.
 */
package app.meeting;

import com.privitro.translate.app.MainActivity;

public final class LegalGateContent implements l4.n_2 {
    public final SceneRepository repository;
    public final MainActivity activity;

    public LegalGateContent(SceneRepository sceneRepository, MainActivity mainActivity) {
        this.repository = sceneRepository;
        this.activity = mainActivity;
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
        M.v_2 composerImpl2 = (M.v_2) composer;
        composerImpl2.d0(-517937676);
        final MainActivity mainActivity = this.activity;
        // The finish callback is rebuilt when h returns true for the activity or S() yields the
        // M.p_2.a marker. Otherwise the object from S() is used, and it stays bound to the
        // activity it captured.
        boolean activityChanged = composerImpl2.h(mainActivity);
        Object rememberedValue = composerImpl2.S();
        if (activityChanged || rememberedValue == M.p_2.a) {
            rememberedValue = new l4.a_2() {
                @Override
                public final Object invoke() {
                    mainActivity.finish();
                    return Y3.A_2.a;
                }
            };
            composerImpl2.n0(rememberedValue);
        }
        l4.a_2 onDecline = (l4.a_2) rememberedValue;
        composerImpl2.s(false);
        SceneRepository sceneRepository = this.repository;
        // The same repository reaches both LegalGateHost and the wrapped OverlayContent.
        LegalGateKt.LegalGateHost(sceneRepository, onDecline, U.c_2.rememberComposableLambda(-854114220, true, new OverlayContent(sceneRepository), composerImpl2, 54), composerImpl2, 384);
    }
}
