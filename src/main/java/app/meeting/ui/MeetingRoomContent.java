/*
 * Carries the full argument set of a MeetingComposables.MeetingRoomScreen call (texts, lists,
 * numeric layout values, host and mute flags, summary and billing objects, many callbacks and
 * seven flag ints) and makes that call again whenever invoke runs. invoke ignores its changed
 * argument; the first five flag ints go through M.e_2.H, with 1 ORed into changedFlags, and the
 * last two are passed unchanged.
 */
package app.meeting.ui;

import java.util.List;

public final class MeetingRoomContent implements l4.n_2 {

    public final String title; public final boolean isEnabled; public final int maxLines;
    public final int minLines; public final int maxWidth;
    /**
     * items and entries are raw Lists passed through without inspection.
     */
    public final List items;
    public final float scale; public final Long timeMillis; public final boolean isPinned;

    public final String subtitle; public final String extra; public final List entries;
    public final boolean isHost; public final boolean isMuted; public final MeetingSummary options;
    public final BillingState owner;
    public final String primaryText; public final String secondaryText; public final String tertiaryText;
    public final l4.a_2 onOpen; public final l4.a_2 onClose; public final l4.a_2 onStart; public final l4.a_2 onStop;
    public final l4.a_2 onShare; public final l4.k_2 onCopy;
    /**
     * Typed l4.a_2 here, not the l4.k_2 that MeetingContentInvoker uses for its onNameChange.
     */
    public final l4.a_2 onNameChange;
    public final Y.r_2 modifier;
    /**
     * Seven flag ints in constructor order; each keeps a fixed position among the trailing
     * arguments of the MeetingRoomScreen call.
     */
    public final int changedFlags; public final int defaultFlags; public final int changedFlags2;
    public final int changedFlags3; public final int changedFlags4; public final int changedFlags5;
    public final int changedFlags6;

    /**
     * Parameter order matches the argument order of the MeetingRoomScreen call in invoke, so a new
     * value needs a parameter, a field, an assignment and an argument at the same position.
     */
    public MeetingRoomContent(String title, boolean isEnabled, int maxLines, int minLines, int maxWidth, String hint, List items, float scale, Long timeMillis, boolean isPinned, String subtitle, String extra, List entries, int level, boolean isHost, boolean isMuted, MeetingSummary options, boolean isSelected, BillingState owner, String primaryText, String secondaryText, String tertiaryText, l4.a_2 onOpen, l4.a_2 onClose, l4.a_2 onStart, l4.a_2 onStop, l4.a_2 onViewerExit, l4.a_2 onHostExit, l4.n_2 onHelp, l4.k_2 onSettings, l4.k_2 onFlow, l4.o_2 onConfirm, l4.a_2 onTitleChange, l4.a_2 onDescriptionChange, l4.a_2 onMaxMembersChange, l4.a_2 onFajiCodeChange, l4.k_2 onEditAction, l4.a_2 onShare, l4.k_2 onCopy, l4.a_2 onNameChange, Y.r_2 modifier, int changedFlags, int defaultFlags, int changedFlags2, int changedFlags3, int changedFlags4, int changedFlags5, int changedFlags6) {
        this.title = title;
        this.isEnabled = isEnabled;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.maxWidth = maxWidth;
        this.hint = hint;
        this.items = items;
        this.scale = scale;
        // timeMillis is a boxed Long that may be null; it is forwarded without a check.
        this.timeMillis = timeMillis;
        this.isPinned = isPinned;
        this.subtitle = subtitle;
        this.extra = extra;
        this.entries = entries;
        this.level = level;
        this.isHost = isHost;
        this.isMuted = isMuted;
        this.options = options;
        this.isSelected = isSelected;
        this.owner = owner;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onViewerExit = onViewerExit;
        this.onHostExit = onHostExit;
        this.onHelp = onHelp;
        this.onSettings = onSettings;
        this.onFlow = onFlow;
        this.onConfirm = onConfirm;
        this.onTitleChange = onTitleChange;
        this.onDescriptionChange = onDescriptionChange;
        this.onMaxMembersChange = onMaxMembersChange;
        this.onFajiCodeChange = onFajiCodeChange;
        this.onEditAction = onEditAction;
        this.onShare = onShare;
        this.onCopy = onCopy;
        this.onNameChange = onNameChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.changedFlags5 = changedFlags5;
        this.changedFlags6 = changedFlags6;
    }

    /**
     * Fields declared after the constructor are still assigned in it; where they are declared has
     * no effect on initialization.
     */
    public final String hint; public final int level; public final boolean isSelected;
    public final l4.a_2 onDescriptionChange; public final l4.a_2 onMaxMembersChange; public final l4.a_2 onFajiCodeChange; public final l4.k_2 onEditAction;
    public final l4.a_2 onViewerExit; public final l4.a_2 onHostExit; public final l4.n_2 onHelp; public final l4.k_2 onSettings;
    public final l4.k_2 onFlow; public final l4.o_2 onConfirm; public final l4.a_2 onTitleChange;

    @Override
    public final Object invoke(Object composer, Object changed) {
        M.q_2 composerValue = (M.q_2) composer;
        // Bit 0 is ORed in for the first flag only, before M.e_2.H; the next four go into H
        // unmodified. Example: changedFlags 6 becomes 7 before H.
        int $dirty = M.e_2.H(changedFlags | 1);
        int $dirty2 = M.e_2.H(defaultFlags);
        int $dirty3 = M.e_2.H(changedFlags2);
        int $dirty4 = M.e_2.H(changedFlags3);
        int $dirty5 = M.e_2.H(changedFlags4);
        // changedFlags5 and changedFlags6 bypass M.e_2.H and go straight through as the last two
        // arguments; the composer sits right after modifier, between the values and the flag ints.
        MeetingComposables.MeetingRoomScreen(title, isEnabled, maxLines, minLines, maxWidth, hint, items, scale, timeMillis, isPinned, subtitle, extra, entries, level, isHost, isMuted, options, isSelected, owner, primaryText, secondaryText, tertiaryText, onOpen, onClose, onStart, onStop, onViewerExit, onHostExit, onHelp, onSettings, onFlow, onConfirm, onTitleChange, onDescriptionChange, onMaxMembersChange, onFajiCodeChange, onEditAction, onShare, onCopy, onNameChange, modifier, composerValue, $dirty, $dirty2, $dirty3, $dirty4, $dirty5, changedFlags5, changedFlags6);
        return Y3.A_2.a;
    }
}
