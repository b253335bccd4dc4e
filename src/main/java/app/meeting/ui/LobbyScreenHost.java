/*
 * Stores every argument of a MeetingLobbyScreen call and makes that call again each time invoke
 * runs. invoke casts the composer, passes changedFlags through M.e_2.H with 1 ORed in, and hands
 * all fields plus defaultFlags to MeetingComposables.MeetingLobbyScreen.
 */
package app.meeting.ui;

public final class LobbyScreenHost implements l4.n_2 {

    public final MeetingUiState uiState;
    public final l4.a_2 onJoin; public final l4.o_2 onLongPress;
    public final l4.k_2 onItem; public final l4.k_2 onTextChange;
    public final boolean enabled;
    public final l4.a_2 onBack;
    public final l4.k_2 onToggle; public final l4.k_2 onSelect;
    public final Y.r_2 modifier;
    /**
     * Flags captured from the original call; invoke ORs in 1 before M.e_2.H, while defaultFlags is
     * passed through unchanged.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public LobbyScreenHost(MeetingUiState uiState, l4.a_2 onJoin, l4.o_2 onLongPress, l4.k_2 onItem, l4.k_2 onTextChange, boolean enabled, l4.a_2 onBack, l4.k_2 onToggle, l4.k_2 onSelect, Y.r_2 modifier, int changedFlags, int defaultFlags) {
        this.uiState = uiState;
        this.onJoin = onJoin;
        this.onLongPress = onLongPress;
        this.onItem = onItem;
        this.onTextChange = onTextChange;
        this.enabled = enabled;
        this.onBack = onBack;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is ignored; only the stored flags reach the screen.
        M.q_2 composerValue = (M.q_2) composer;
        int $dirty = M.e_2.H(changedFlags | 1);
        MeetingComposables.MeetingLobbyScreen(uiState, onJoin, onLongPress, onItem, onTextChange, enabled, onBack, onToggle, onSelect, modifier, composerValue, $dirty, defaultFlags);
        return Y3.A_2.a;
    }
}
