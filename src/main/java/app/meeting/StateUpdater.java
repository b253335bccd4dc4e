/*
 * Callback g applies one incoming value to the SceneRepository, chosen by mode. Mode 0 takes
 * AppSettings and hands it to sceneListState.k. It also writes a RecordingUiState copy whose
 * enabled flag matches the settings. Any other mode takes LiveUiState and copies its sessionId
 * into the lesson repository's title.
 */
package app.meeting;

import app.live.LiveUiState;
import app.recording.RecordingManager;
import app.recording.RecordingUiState;
import app.settings.AppSettings;

public final class StateUpdater implements I5.j_2 {
    public final int mode;
    public final SceneRepository viewModel;

    public StateUpdater(SceneRepository sceneRepository, int i) {
        this.mode = i;
        this.viewModel = sceneRepository;
    }

    @Override
    public final Object g(Object obj, c4.d_2 continuation) {
        switch (this.mode) {
            case 0:
                AppSettings update = (AppSettings) obj;
                SceneRepository sceneRepository = this.viewModel;
                sceneRepository.sceneListState.k(update);
                RecordingManager lessonRepo = sceneRepository.getLessonRepo();
                boolean enabled = update.enabled;
                I5.c0_2 stateFlow = lessonRepo.state;
                // The copy starts from the state's current value and is written back through
                // l(null, ...).
                stateFlow.l(null, RecordingUiState.copy((RecordingUiState) stateFlow.getValue(), enabled, false, null, null, null, null, 0, 126));
                return Y3.A_2.a;
            default:
                LiveUiState liveUiState = (LiveUiState) obj;
                this.viewModel.getLessonRepo().title = liveUiState.sessionId;
                return Y3.A_2.a;
        }
    }
}
