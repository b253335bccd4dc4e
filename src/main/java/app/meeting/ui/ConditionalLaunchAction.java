/*
 * Packs two unrelated zero-argument actions into one class, selected by the mode fixed by
 * whichever constructor ran: mode 0 resets a state holder and reports the inverted flag, mode 1
 * either opens install-permission settings or starts an update check.
 */
package app.meeting.ui;

import app.settings.UpdateCheckCoroutine;
import app.update.UpdateRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalLaunchAction implements Function0 {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object state;

    public ConditionalLaunchAction(l4.k_2 target, boolean flag, M.k0_2 state) {
        this.mode = 0;
        this.target = target;
        this.flag = flag;
        this.state = state;
    }

    public ConditionalLaunchAction(boolean flag, UpdateRepository target, K5.c_2 state) {
        this.mode = 1;
        this.flag = flag;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The state is set to false before the callback runs, so code reached from a()
                // already sees it cleared; with flag true the callback receives false.
                MeetingComposables.invoke$setStateValue((M.k0_2) this.state, false);
                Boolean b = !this.flag;
                ((l4.k_2) this.target).a(b);
                return Unit.INSTANCE;
            // Only the second constructor sets mode 1, so this branch serves it.
            default:
                boolean flag = this.flag;
                UpdateRepository target = (UpdateRepository) this.target;
                if (flag) {
                    target.openInstallPermissionSettings();
                } else {
                    UpdateCheckCoroutine coroutine = new UpdateCheckCoroutine(target, null);
                    F5.E_2.u((F5.B_2) this.state, null, null, coroutine, 3);
                }
                return Unit.INSTANCE;
        }
    }
}
