/*
 * Calls updateRoomStatusRow again with the captured host, mute, count, name and visibility values
 * and the given composer, passing flags unchanged as the last argument; changed is ignored.
 */
package app.meeting.ui;

public final class MeetingEditInvoker implements l4.n_2 {
    public final int count;
    public final int flags;
    public final String name;
    public final boolean isHost;
    public final boolean isMuted;
    public final boolean isVisible;

    /**
     * The parameter order here (count, flags, name, host, muted, visible) differs from the
     * argument order used in invoke.
     */
    public MeetingEditInvoker(int count, int flags, String name, boolean isHost, boolean isMuted, boolean isVisible) {
        this.isHost = isHost;
        this.isMuted = isMuted;
        this.count = count;
        this.name = name;
        this.isVisible = isVisible;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        M.q_2 composerValue = (M.q_2) composer;
        MeetingComposables.updateRoomStatusRow(isHost, isMuted, count, name, isVisible, composerValue, flags);
        return Y3.A_2.a;
    }
}
