/*
 * Suspend effect that, when enabled, writes the live session's maximum term count into the
 * repository's maxTerms. Then, if sync is on and the selected scene is found, it sends that
 * scene's details to the presenter. Each run reads uiState, sceneIdState and syncState once.
 * create copies all captured values into a fresh instance, and invoke runs it at once without
 * suspending.
 */
package app.meeting;

import java.util.List;
import app.live.LivePresenter;
import app.live.LiveUiState;

public final class SyncUpdateEffect extends e4.SuspendLambda implements l4.Function2 {
    public final boolean enabled;
    public final LivePresenter presenter;
    public final M.State uiState;
    public final SceneRepository repository;
    public final M.State sceneIdState;
    public final M.MutableState syncState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncUpdateEffect) create((F5.CoroutineScope) obj, (c4.Continuation) obj2)).invokeSuspend(Y3.Unit.a);
    }

    public SyncUpdateEffect(boolean z, LivePresenter livePresenter, M.State state, SceneRepository sceneRepository, M.State state2, M.MutableState mutableState, c4.Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.presenter = livePresenter;
        this.uiState = state;
        this.repository = sceneRepository;
        this.sceneIdState = state2;
        this.syncState = mutableState;
    }

    @Override
    public final c4.Continuation create(Object obj, c4.Continuation continuation) {
        return new SyncUpdateEffect(this.enabled, this.presenter, this.uiState, this.repository, this.sceneIdState, this.syncState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.CoroutineSingletons coroutineSingletons = d4.CoroutineSingletons.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        Y3.Unit unit = Y3.Unit.a;
        // A disabled run returns before reading or writing any state.
        if (!this.enabled) {
            return unit;
        }
        List list = AppRoutes.tabs;
        j3.SceneDetails sceneDetails = null;
        Number number = ((LiveUiState) this.uiState.getValue()).sceneMaxTerms;
        SceneRepository sceneRepository = this.repository;
        // A null sceneMaxTerms leaves maxTerms unchanged; for example, 40 is unboxed and written
        // as Integer 40.
        if (number != null) {
            int intValue = number.intValue();
            I5.c0_2 maxTermsFlow = sceneRepository.maxTerms;
            Integer num = intValue;
            maxTermsFlow.getClass();
            maxTermsFlow.l(null, num);
        }
        String str2 = (String) this.sceneIdState.getValue();
        // A null scene id skips the lookup, and a null result from findSceneById is handled the
        // same way below.
        if (str2 != null) {
            sceneDetails = sceneRepository.findSceneById(str2);
        }
        // maxTerms has already been written even when sync is off or no scene matches; only the
        // presenter update depends on these checks.
        if (!((Boolean) this.syncState.getValue()).booleanValue() || sceneDetails == null) {
            return unit;
        }
        String str3 = sceneDetails.id;
        List list2 = sceneDetails.terms;
        Boolean bool = sceneDetails.enabled;
        Boolean bool2 = sceneDetails.shared;
        LivePresenter livePresenter = this.presenter;
        String str4 = sceneDetails.description;
        // Arguments go in the order id, title, terms, description, enabled, shared, and the
        // Boolean flags are passed as read, null included.
        livePresenter.updateSessionInfo(str3, sceneDetails.title, list2, str4, bool, bool2);
        return unit;
    }
}
