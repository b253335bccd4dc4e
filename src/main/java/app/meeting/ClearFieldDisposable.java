/*
 * Holds a LivePresenter and a mode. When a() runs it nulls one callback field: mode 0 clears
 * onSuccess, and any other mode clears onLoginRequired.
 */
package app.meeting;

import app.live.LivePresenter;

public final class ClearFieldDisposable implements M.Q_2 {
    public final int mode;
    public final LivePresenter owner;

    public ClearFieldDisposable(LivePresenter livePresenter, int i) {
        this.mode = i;
        this.owner = livePresenter;
    }

    @Override
    public final void a() {
        switch (this.mode) {
            case 0:
                this.owner.onSuccess = null;
                return;
            default:
                this.owner.onLoginRequired = null;
                return;
        }
    }
}
