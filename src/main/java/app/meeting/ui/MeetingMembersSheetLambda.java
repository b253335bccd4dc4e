/*
 * Replays a call to MeetingSheets.MeetingMembersSheetContent with the arguments captured when this
 * lambda was made, so the same call can run again without the original caller. The first twelve
 * fields follow that function's leading parameters in order. flags and changedFlags go through
 * e_2.H, with flags first OR-ed with 1, while defaultFlags is passed unchanged.
 */
package app.meeting.ui;

import M.e_2;
import M.q_2;
import Y.r_2;
import Y3.A_2;
import java.util.List;
import l4.a_2;
import l4.k_2;
import l4.n_2;

/**
 * 成员 sheet 内容 lambda：重组时以捕获的参数重新调用 MeetingMembersSheetContent。
 */
public final class MeetingMembersSheetLambda implements n_2 {

    public final List members;
    public final boolean isOpen;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String label;
    public final String summary;
    public final n_2 onDismiss;
    public final k_2 onSelect;
    public final k_2 onRemove;
    public final a_2 onConfirm;
    public final r_2 modifier;
    public final int flags;
    public final int changedFlags;
    public final int defaultFlags;

    public MeetingMembersSheetLambda(List members, boolean isOpen, String title,
                                     String subtitle, String hint, String label,
                                     String summary, n_2 onDismiss,
                                     k_2 onSelect, k_2 onRemove,
                                     a_2 onConfirm,
                                     r_2 modifier, int flags, int changedFlags,
                                     int defaultFlags) {
        this.members = members;
        this.isOpen = isOpen;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.label = label;
        this.summary = summary;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The changed argument is ignored; the flag values come only from the captured fields.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        // OR-ing with 1 sets the lowest bit before e_2.H; for example, flags 0x30 becomes 0x31 and
        // 0x31 stays 0x31.
        int i = e_2.H(flags | 1);
        int j = e_2.H(changedFlags);
        // The argument order must match the target exactly. Neighbouring parameters share types
        // (five Strings and two k_2 callbacks), so a swap would still compile.
        MeetingSheets.MeetingMembersSheetContent(members, isOpen, title, subtitle,
                hint, label, summary, onDismiss, onSelect, onRemove, onConfirm,
                modifier, (q_2) composer, i, j, defaultFlags);
        return A_2.a;
    }
}
