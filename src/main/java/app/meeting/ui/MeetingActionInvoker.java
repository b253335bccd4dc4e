/*
 * Captures the arguments of updatePayerSection and calls it again from invoke with the supplied
 * composer, passing key as the last argument; changed is not used.
 */
package app.meeting.ui;

public final class MeetingActionInvoker implements l4.n_2 {
    public final boolean isEnabled;
    public final boolean isVisible;
    public final l4.a_2 onAction;
    /**
     * Passed unchanged as the final int, whereas LobbyScreenHost and MeetingRoomContent run their
     * flags through M.e_2.H first.
     */
    public final int key;

    public final int index;
    public final int count;
    public final int size;
    public final PayerViewState owner;
    /**
     * A boxed Long that may be null; it is forwarded as is.
     */
    public final Long timeMillis;

    public MeetingActionInvoker(PayerViewState owner, int index, Long timeMillis, boolean isEnabled, int count, int size, boolean isVisible, l4.a_2 onAction, int key) {
        this.owner = owner;
        this.isEnabled = isEnabled;
        this.index = index;
        this.timeMillis = timeMillis;
        this.count = count;
        this.size = size;
        this.isVisible = isVisible;
        this.onAction = onAction;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        M.q_2 composerValue = (M.q_2) composer;
        MeetingComposables.updatePayerSection(owner, index, timeMillis, isEnabled, count, size, isVisible, onAction, composerValue, key);
        return Y3.A_2.a;
    }
}
