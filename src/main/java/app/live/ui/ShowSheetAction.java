/*
 * Click handler that writes a boolean into flagState and then calls LivePresenter.onUserSignedOut
 * with the presenter. Kind 0 writes TRUE and any other kind writes FALSE.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import app.live.LivePresenter;
import l4.Function0;

public final class ShowSheetAction implements Function0 {
    public final int kind;
    public final LivePresenter presenter;
    public final MutableState flagState;

    public ShowSheetAction(LivePresenter livePresenter, MutableState mutableState, int i) {
        this.kind = i;
        this.presenter = livePresenter;
        this.flagState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The flag is written before the presenter call in both branches, so flagState
                // already holds the new value even if onUserSignedOut throws.
                this.flagState.setValue(Boolean.TRUE);
                LivePresenter.onUserSignedOut(this.presenter);
                return Unit.INSTANCE;
            default:
                this.flagState.setValue(Boolean.FALSE);
                LivePresenter.onUserSignedOut(this.presenter);
                return Unit.INSTANCE;
        }
    }
}
