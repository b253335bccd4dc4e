/*
 * Runs one of three actions on the presenter, chosen by kind. Kind 0 returns the current time from
 * the presenter's clock. Kind 1 starts the heartbeat, but only while the UI state reports
 * capturing. Any other kind writes a copy of the UI state back through uiState.l.
 */
package app.live.ui;

import I5.c0_2;
import Y3.Unit;
import app.live.LivePresenter;
import app.live.LiveUiState;
import l4.Function0;
import app.core.SystemClock;

public final class ActionDispatcher implements Function0 {
    public final int kind;
    public final LivePresenter presenter;

    public ActionDispatcher(LivePresenter livePresenter, int i) {
        this.kind = i;
        this.presenter = livePresenter;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        LivePresenter livePresenter = this.presenter;
        switch (i) {
            case 0:
                // The cast requires the presenter's clock to be a SystemClock; any other type
                // throws ClassCastException here.
                return ((SystemClock) livePresenter.clock).now();
            case 1:
                // When isCapturing is false nothing starts, yet Unit is still returned, so callers
                // can't tell the two outcomes apart.
                if (((LiveUiState) livePresenter.uiState.getValue()).isCapturing) {
                    livePresenter.startHeartbeat();
                }
                return unit;
            default:
                // copy of the state with the fifteenth field set to null, the rest kept
                c0_2 uiState = livePresenter.uiState;
                // The copy is built from uiState.getValue() read just before the call, so it
                // reflects the state at the moment this callback runs.
                uiState.l(null,
                        LiveUiState.copy$default((LiveUiState) uiState.getValue(), null, 0, 0, null, null, null, false, null, false, false,
                        0.0F, null, false, null, null, null, 0L, 0, null, null, null, false, null, null, null,
                        false, null, null, 0, 0, null, false, null, 0L, false, false, null, null, 0, null, null,
                        false, null, null, false, null, -16385, 262143));
                return unit;
        }
    }
}
