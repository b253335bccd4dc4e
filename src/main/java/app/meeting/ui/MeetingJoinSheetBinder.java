/*
 * Stores the arguments of MeetingSheets.MeetingJoinSheetContent with two flag words and replays
 * that call on invoke, using the composer supplied at that moment.
 */
package app.meeting.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MeetingJoinSheetBinder implements Function2 {
    public final String title;
    public final l4.k_2 onTitleChange;
    public final boolean enabled;
    public final String subtitle;
    public final l4.k_2 onSubtitleChange;
    public final Y.r_2 sheetState;
    public final int changedFlags;
    public final int defaultFlags;

    public MeetingJoinSheetBinder(String title, l4.k_2 onTitleChange, boolean enabled, String subtitle, l4.k_2 onSubtitleChange, Y.r_2 sheetState, int changedFlags, int defaultFlags) {
        this.title = title;
        this.onTitleChange = onTitleChange;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onSubtitleChange = onSubtitleChange;
        this.sheetState = sheetState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        M.q_2 composer = (M.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only changedFlags goes through M.e_2.H, after bit 0 is set (4 becomes 5); defaultFlags
        // reaches the sheet unchanged.
        int updatedFlags = M.e_2.H(this.changedFlags | 1);
        MeetingSheets.MeetingJoinSheetContent(this.title, this.onTitleChange, this.enabled, this.subtitle, this.onSubtitleChange, this.sheetState, composer, updatedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
