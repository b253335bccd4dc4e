/*
 * Composable lambda that draws one of three screens by kind, casting the shared target and content
 * fields to the types each screen needs. Kind 0 hosts LegalGateKt.LegalGateHost with a
 * SceneRepository and a two-argument content. Kind 1 shows SessionScreensKt.ExportDeliverySheet3
 * with an ExportSession and a second no-argument callback. Any other kind shows
 * MeetingNoteDialogKt.MeetingNoteDialog with a String and a one-argument content.
 */
package app.meeting;

import app.history.ExportSession;
import app.history.SessionScreensKt;
import app.meeting.ui.MeetingNoteDialogKt;

public final class ScreenContent implements l4.Function2 {
    public final int kind;
    public final Object target;
    public final l4.Function0 action;
    public final Y3.Function content;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.Composer composer = (M.Composer) obj;
        Integer num = (Integer) obj2;
        switch (this.kind) {
            case 0:
                num.intValue();
                // Kind 0 and the default branch pass M.e_2.H(changed | 1), while kind 1 passes
                // changed as is.
                LegalGateKt.LegalGateHost((SceneRepository) this.target, this.action, (l4.Function2) this.content, composer, M.e_2.H(this.changed | 1));
                return Y3.Unit.a;
            case 1:
                num.getClass();
                SessionScreensKt.ExportDeliverySheet3((ExportSession) this.target, this.action, (l4.Function0) this.content, composer, this.changed);
                return Y3.Unit.a;
            default:
                num.intValue();
                MeetingNoteDialogKt.MeetingNoteDialog((String) this.target, (l4.Function1) this.content, this.action, composer, M.e_2.H(this.changed | 1));
                return Y3.Unit.a;
        }
    }

    /**
     * This constructor checks nothing. A kind that does not match the target and content types
     * throws ClassCastException only when invoked.
     */
    public ScreenContent(Object obj, l4.Function0 function0, Y3.Function function, int changed, int kind) {
        this.kind = kind;
        this.target = obj;
        this.action = function0;
        this.content = function;
        this.changed = changed;
    }

    /**
     * This constructor fixes kind to 2 with a String target and a Function1 content, so the casts
     * in the default branch always succeed.
     */
    public ScreenContent(String str, l4.Function1 function1, l4.Function0 function0, int changed) {
        this.kind = 2;
        this.target = str;
        this.content = function1;
        this.action = function0;
        this.changed = changed;
    }
}
