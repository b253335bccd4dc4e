/*
 * Click handler that writes one fixed value into a single MutableState, chosen by kind from cases
 * 0 to 28 plus a default. Most cases store FALSE or TRUE. Others store MeetingMode.None,
 * MeetingRoomState.None or MeetingMode.Join, or hand the state to LiveScreenKt.setBooleanState or
 * MeetingScreens.setStateValue. Nothing here checks the holder's type, so each caller must pair
 * its kind with a state of the matching type; a mismatch only shows when the value is read as
 * another type.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import l4.Function0;
import meeting.MeetingMode;
import meeting.MeetingRoomState;
import meeting.MeetingScreens;

public final class StateUpdateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateUpdateAction(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        bool = Boolean.FALSE;
        // Kinds 0, 2, 3, 8, 9, 11, 13, 14, 17, 18, 25, 26 and 28 store FALSE, and kinds 5, 6, 7,
        // 10, 12, 15, 16 and 27 store TRUE. Renumbering a caller's kind can therefore flip the
        // stored flag without any error.
        switch (kind) {
            case 0:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 4 pass false through LiveScreenKt.setBooleanState instead of calling
                // setValue directly.
                LiveScreenKt.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 4:
                LiveScreenKt.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 19:
                // Kinds 19 and 20 both reset the holder to MeetingMode.None.
                this.state.setValue(MeetingMode.None);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(MeetingMode.None);
                return Unit.INSTANCE;
            case 21:
                // Kind 21 passes true and kind 22 passes false to MeetingScreens.setStateValue.
                MeetingScreens.setStateValue(this.state, true);
                return Unit.INSTANCE;
            case 22:
                MeetingScreens.setStateValue(this.state, false);
                return Unit.INSTANCE;
            case 23:
                // Kinds 23 and 24 both reset a MeetingRoomState holder to MeetingRoomState.None.
                this.state.setValue(MeetingRoomState.None);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(MeetingRoomState.None);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.state.setValue(bool);
                return Unit.INSTANCE;
            default:
                // The default branch catches every number outside 0–28, including negatives and 29
                // or more, so a mistyped kind silently stores MeetingMode.Join.
                this.state.setValue(MeetingMode.Join);
                return Unit.INSTANCE;
        }
    }
}
