/*
 * Callback that runs one of two composables again with the stored target, modifier and flags.
 * Variant 0 casts target to NoteFieldStates for MeetingNoteDialogFields. Any other variant casts
 * it to UpdateRepository for UpdateScreens.UpdateOverlay.
 */
package app.meeting.ui;

import app.settings.UpdateScreens;
import app.update.UpdateRepository;

public final class DelegatingContent implements l4.n_2 {
    public final int variant;
    /**
     * Its runtime type must match the variant, or the cast in invoke throws ClassCastException.
     */
    public final Object target;
    public final Y.r_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public DelegatingContent(Object target, Y.r_2 modifier, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.target = target;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        M.q_2 composer = (M.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // The variant picks which composable is invoked again on recomposition.
        switch (variant) {
            case 0: {
                // changedFlags | 1 sets the low bit before M.e_2.H is called; for example, 4
                // becomes 5.
                int flags = M.e_2.H(changedFlags | 1);
                MeetingNoteDialogKt.MeetingNoteDialogFields((NoteFieldStates) target, modifier, composer, flags, defaultFlags);
                return Y3.A_2.a;
            }
            default: {
                int flags = M.e_2.H(changedFlags | 1);
                UpdateScreens.UpdateOverlay((UpdateRepository) target, modifier, composer, flags, defaultFlags);
                return Y3.A_2.a;
            }
        }
    }
}
