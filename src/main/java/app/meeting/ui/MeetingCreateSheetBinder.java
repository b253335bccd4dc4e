/*
 * Captures every argument of MeetingSheets.MeetingCreateSheetContent plus three flag words, so the
 * same call can be replayed later with a new composer. The invoke method rebuilds only the two
 * changed-flag words through M.e_2.H and passes everything else through in the constructor's
 * order.
 */
package app.meeting.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MeetingCreateSheetBinder implements Function2 {
    public final String title;
    public final l4.k_2 onTitleChange;
    public final String subtitle;
    public final l4.k_2 onSubtitleChange;
    public final String hint;
    public final l4.k_2 onHintChange;
    public final boolean enabled;
    public final String errorText;
    public final l4.o_2 onConfirm;
    public final boolean isLoading;
    public final Function0 onDismiss;
    public final Y.r_2 sheetState;
    public final int changedFlags;
    public final int moreChangedFlags;
    public final int defaultFlags;

    public MeetingCreateSheetBinder(String title, l4.k_2 onTitleChange, String subtitle, l4.k_2 onSubtitleChange, String hint, l4.k_2 onHintChange, boolean enabled, String errorText, l4.o_2 onConfirm, boolean isLoading, Function0 onDismiss, Y.r_2 sheetState, int changedFlags, int moreChangedFlags, int defaultFlags) {
        this.title = title;
        this.onTitleChange = onTitleChange;
        this.subtitle = subtitle;
        this.onSubtitleChange = onSubtitleChange;
        this.hint = hint;
        this.onHintChange = onHintChange;
        this.enabled = enabled;
        this.errorText = errorText;
        this.onConfirm = onConfirm;
        this.isLoading = isLoading;
        this.onDismiss = onDismiss;
        this.sheetState = sheetState;
        this.changedFlags = changedFlags;
        this.moreChangedFlags = moreChangedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        M.q_2 composer = (M.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on before H sees the first word: changedFlags 6 becomes 7, and 7 stays
        // 7. The second word goes to H without that bit, and defaultFlags is not transformed at
        // all.
        int updatedChangedFlags = M.e_2.H(this.changedFlags | 1);
        int updatedMoreChangedFlags = M.e_2.H(this.moreChangedFlags);
        MeetingSheets.MeetingCreateSheetContent(this.title, this.onTitleChange, this.subtitle, this.onSubtitleChange, this.hint, this.onHintChange, this.enabled, this.errorText, this.onConfirm, this.isLoading, this.onDismiss, this.sheetState, composer, updatedChangedFlags, updatedMoreChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
