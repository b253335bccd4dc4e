/*
 * One a_2 class covers many simple state writes, chosen by actionId: a caller picks a number and a
 * k0_2, and invoke() writes the matching value. Several ids write the same value. 1, 2, 6, 8 and
 * every unlisted id store Boolean.FALSE; 4, 5 and 12 store TRUE; 7 and 11 store null. 0 and 3
 * store the Create and Members enum values.
 */
package app.meeting.ui;

import M.k0_2;
import Y3.A_2;
import l4.a_2;

/**
 * 多用途 lambda：按 actionId 将 MutableState 设为 true / false / null 或特定枚举值。
 */
public final class StateUpdateAction implements a_2 {

    public final int actionId;
    public final k0_2 state;

    public StateUpdateAction(int actionId, k0_2 state) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Within these files, StartMeetingFab passes 0 and ConfirmTextButtonLambda passes 8.
        switch (actionId) {
            case 0: {
                MeetingSheetType createEnum = MeetingSheetType.Create;
                state.setValue(createEnum);
                break;
            }
            case 1: {
                state.setValue(Boolean.FALSE);
                break;
            }
            case 2: {
                state.setValue(Boolean.FALSE);
                break;
            }
            case 3: {
                MeetingPage membersTab = MeetingPage.Members;
                state.setValue(membersTab);
                break;
            }
            case 4: {
                state.setValue(Boolean.TRUE);
                break;
            }
            case 5: {
                state.setValue(Boolean.TRUE);
                break;
            }
            case 6: {
                state.setValue(Boolean.FALSE);
                break;
            }
            case 7: {
                state.setValue(null);
                break;
            }
            case 8: {
                Boolean falseValue = Boolean.FALSE;
                state.setValue(falseValue);
                break;
            }
            case 9: {
                // Ids 9 and 10 go through MeetingSheets.setStateValue with a primitive boolean
                // instead of calling setValue directly.
                MeetingSheets.setStateValue(state, true);
                break;
            }
            case 10: {
                MeetingSheets.setStateValue(state, false);
                break;
            }
            case 11: {
                state.setValue(null);
                break;
            }
            case 12: {
                state.setValue(Boolean.TRUE);
                break;
            }
            // Any id outside 0 to 12, such as 13 or -1, ends here and stores FALSE.
            default: {
                state.setValue(Boolean.FALSE);
                break;
            }
        }
        return A_2.a;
    }
}
