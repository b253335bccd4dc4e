/*
 * Draws AccountStatesSection for one account state and the scene repository, with two callbacks
 * taken from the composer's S() slots. A new callback is made and passed to n0 only when its slot
 * holds the M.p_2.a marker or, for the second one, when j returns true for the repository.
 */
package app.meeting;

import app.billing.AccountState;
import app.billing.AccountStatesKt;
import app.recording.DefaultValueFactory;

public final class AccountStatesContent implements l4.n_2 {
    public final AccountState accountState;
    public final SceneRepository repository;

    public AccountStatesContent(AccountState accountState, SceneRepository sceneRepository) {
        this.accountState = accountState;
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
            // Reached only when the low two bits of changed equal 2. For example, 6 (binary 110)
            // passes and 7 does not. When I() is also true, X() runs and nothing is drawn.
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        M.v_2 composerImpl2 = (M.v_2) composer;
        composerImpl2.d0(441894864);
        Object rememberedValue = composerImpl2.S();
        M.f0_2 empty = M.p_2.a;
        // The DefaultValueFactory has no key, so a different repository never causes it to be
        // rebuilt.
        if (rememberedValue == empty) {
            rememberedValue = new DefaultValueFactory(5);
            composerImpl2.n0(rememberedValue);
        }
        l4.a_2 function0 = (l4.a_2) rememberedValue;
        composerImpl2.s(false);
        composerImpl2.d0(441896789);
        SceneRepository sceneRepository = this.repository;
        boolean repositoryChanged = composerImpl2.j(sceneRepository);
        Object rememberedValue2 = composerImpl2.S();
        if (repositoryChanged || rememberedValue2 == empty) {
            rememberedValue2 = new LazyValueProvider(sceneRepository, 24);
            composerImpl2.n0(rememberedValue2);
        }
        l4.a_2 function02 = (l4.a_2) rememberedValue2;
        composerImpl2.s(false);
        AccountStatesKt.AccountStatesSection(this.accountState, function0, function02, null, false, null, false, composerImpl2, 1572912, 56);
    }
}
