/*
 * Runs as a zero-argument callback that first clears a pending state to null and then either sets
 * a result state to true or hands a message to a fallback callback.
 */
package app.meeting.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAndDispatchAction implements Function0 {
    public final boolean canProceed;
    public final boolean isBlocked;
    public final l4.k_2 onFallback;
    public final String message;
    public final M.k0_2 pendingState;
    public final M.k0_2 resultState;

    public ResetAndDispatchAction(boolean canProceed, boolean isBlocked, l4.k_2 onFallback, String message, M.k0_2 pendingState, M.k0_2 resultState) {
        this.canProceed = canProceed;
        this.isBlocked = isBlocked;
        this.onFallback = onFallback;
        this.message = message;
        this.pendingState = pendingState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        this.pendingState.setValue(null);
        // Only canProceed true with isBlocked false sets the result; the other three combinations,
        // such as both true, send message to onFallback.
        if (this.canProceed && !this.isBlocked) {
            Boolean b = Boolean.TRUE;
            this.resultState.setValue(b);
        } else {
            this.onFallback.a(this.message);
        }
        return Unit.INSTANCE;
    }
}
