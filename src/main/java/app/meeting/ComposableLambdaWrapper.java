/*
 * Routes eight composable calls through one two-argument callback. The constructor stores a
 * target, an argument, an int and a mode. invoke casts its first argument to the composer and
 * casts the stored objects to the types the chosen function takes. The second argument is cast to
 * Integer, but its value is not used.
 */
package app.meeting;

import app.billing.OrderScreens;
import app.history.SessionScreensKt;
import app.live.ui.LiveScreenKt;
import app.meeting.ui.MeetingComposables;
import app.meeting.ui.MeetingNoteDialogKt;
import app.meeting.ui.NoteFieldStates;

public final class ComposableLambdaWrapper implements l4.n_2 {
    public final int mode;
    public final int index;
    public final Object argument;
    public final Object target;

    /**
     * Parameter order differs from field order: obj becomes target, obj2 becomes argument, i
     * becomes index and i4 becomes mode.
     */
    public ComposableLambdaWrapper(Object obj, Object obj2, int i, int i4) {
        this.mode = i4;
        this.target = obj;
        this.argument = obj2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        // Each mode needs matching stored types, or the cast throws ClassCastException. For
        // example, mode 3 needs a String target and an l4.a_2 argument, while mode 4 needs a
        // ChatSession target.
        switch (this.mode) {
            case 0:
                l4.k_2 content = (l4.k_2) this.argument;
                int index = this.index;
                AppRoutes.showAssistantRoute((SceneRepository) this.target, content, composer, index);
                return Y3.A_2.a;
            case 1:
                String str = (String) this.argument;
                int i = this.index;
                AppRoutes.showTranslateNavHost((SceneRepository) this.target, str, composer, i);
                return Y3.A_2.a;
            case 2:
                l4.a_2 block = (l4.a_2) this.argument;
                int index2 = this.index;
                AppRoutes.showMeetingRoute((SceneRepository) this.target, block, composer, index2);
                return Y3.A_2.a;
            case 3:
                l4.a_2 block2 = (l4.a_2) this.argument;
                int index3 = this.index;
                OrderScreens.showOrdersHeader((String) this.target, block2, composer, index3);
                return Y3.A_2.a;
            case 4:
                l4.a_2 block3 = (l4.a_2) this.argument;
                int index4 = this.index;
                SessionScreensKt.SessionRow3((ChatSession) this.target, block3, composer, index4);
                return Y3.A_2.a;
            case 5:
                l4.a_2 block4 = (l4.a_2) this.argument;
                int index5 = this.index;
                LiveScreenKt.micPermissionRationaleDialog((l4.a_2) this.target, block4, composer, index5);
                return Y3.A_2.a;
            case 6:
                // Only mode 6 alters the stored int: it passes index | 1 through M.e_2.H. So index
                // 4 enters as 5 and index 5 stays 5; other modes pass index unchanged.
                int updatedFlags = M.e_2.H(this.index | 1);
                ((Integer) obj2).intValue();
                MeetingNoteDialogKt.MeetingNoteDialogActions((NoteFieldStates) this.target, (l4.k_2) this.argument, composer, updatedFlags);
                return Y3.A_2.a;
            // Any mode outside 0 to 6 falls here, so an unexpected mode still calls
            // updateMeetingSheet.
            default:
                l4.o_2 content2 = (l4.o_2) this.argument;
                int index6 = this.index;
                MeetingComposables.updateMeetingSheet((l4.a_2) this.target, content2, composer, index6);
                return Y3.A_2.a;
        }
    }
}
