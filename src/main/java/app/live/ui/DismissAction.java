/*
 * Click handler that closes a dialog flag and then either starts the presenter at once or marks a
 * request as pending.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import app.live.LivePresenter;
import l4.Function0;

public final class DismissAction implements Function0 {
    public final boolean startNow;
    public final LivePresenter presenter;
    public final MutableState dialogState;
    public final MutableState pendingState;

    public DismissAction(boolean z, LivePresenter livePresenter, MutableState mutableState, MutableState mutableState2) {
        this.startNow = z;
        this.presenter = livePresenter;
        this.dialogState = mutableState;
        this.pendingState = mutableState2;
    }

    @Override
    public final Object invoke() {
        Boolean bool = Boolean.FALSE;
        MutableState mutableState = this.dialogState;
        Boolean bool2 = Boolean.TRUE;
        boolean z = this.startNow;
        LivePresenter livePresenter = this.presenter;
        MutableState mutableState2 = this.pendingState;
        // The dialog flag is cleared before branching, so it ends up FALSE on both paths.
        mutableState.setValue(bool);
        // With startNow true, start() runs and pendingState is left untouched; otherwise
        // pendingState becomes TRUE and start() is not called.
        if (z) {
            livePresenter.start();
            return Unit.INSTANCE;
        }
        mutableState2.setValue(bool2);
        return Unit.INSTANCE;
    }
}
