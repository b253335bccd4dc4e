/*
 * Coroutine body that stores its string by calling saveAcceptance(value) on the repository's
 * getPrefs(). create copies the repository and value into a new instance. invoke runs that
 * instance and returns Y3.A_2.a.
 */
package app.meeting;

import app.legal.LegalConsentStore;

public final class ShowMessageEffect extends e4.i_2 implements l4.n_2 {
    public final SceneRepository viewModel;
    public final String value;

    public ShowMessageEffect(SceneRepository sceneRepository, String str, c4.d_2 continuation) {
        super(2, continuation);
        this.viewModel = sceneRepository;
        this.value = str;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new ShowMessageEffect(this.viewModel, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowMessageEffect showMessageEffect = (ShowMessageEffect) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        showMessageEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U5.t_2.A0(obj);
        this.viewModel.getPrefs().saveAcceptance(this.value);
        return Y3.A_2.a;
    }
}
