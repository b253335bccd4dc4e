/*
 * A no-argument action whose variant, chosen at construction, selects how the held k0_2 is reset.
 * Variants 0–2, 8–10 and 12 call setValue(Boolean.FALSE) directly. Variants 3–7 use
 * MeetingComposables.setStateValue(state, false). Variant 11 stores InviteMode.Invite. Variant 13
 * and any other number use MeetingSheetKt.setStateValue(state, false). TextButtonLambda builds it
 * with variant 0.
 */
package app.billing;

import M.k0_2;
import Y3.A_2;
import app.meeting.ui.InviteMode;
import app.meeting.ui.MeetingComposables;
import app.meeting.ui.MeetingSheetKt;

public final class StateResetAction implements l4.a_2 {
    /**
     * Any int is accepted, and a value outside 0–12 behaves like 13.
     */
    public final int variant;
    public final l4.a_2 action;
    public final k0_2 state;

    public StateResetAction(l4.a_2 action, k0_2 state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    // Every variant resets the state, then runs the action
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Boolean bool = Boolean.FALSE;
                // The write comes before the action, so an action that reads this same k0_2
                // already sees the reset value.
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 1: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 2: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 3: {
                k0_2 mutableState = this.state;
                MeetingComposables.setStateValue(mutableState, false);
                this.action.invoke();
                return A_2.a;
            }
            case 4: {
                k0_2 mutableState = this.state;
                MeetingComposables.setStateValue(mutableState, false);
                this.action.invoke();
                return A_2.a;
            }
            case 5: {
                k0_2 mutableState = this.state;
                MeetingComposables.setStateValue(mutableState, false);
                this.action.invoke();
                return A_2.a;
            }
            case 6: {
                k0_2 mutableState = this.state;
                MeetingComposables.setStateValue(mutableState, false);
                this.action.invoke();
                return A_2.a;
            }
            case 7: {
                k0_2 mutableState = this.state;
                MeetingComposables.setStateValue(mutableState, false);
                this.action.invoke();
                return A_2.a;
            }
            case 8: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 9: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 10: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 11: {
                // This is the only variant that stores a value that is not a Boolean, so the k0_2
                // given with variant 11 holds an InviteMode.
                InviteMode inviteMode = InviteMode.Invite;
                this.state.setValue(inviteMode);
                this.action.invoke();
                return A_2.a;
            }
            case 12: {
                Boolean bool = Boolean.FALSE;
                this.state.setValue(bool);
                this.action.invoke();
                return A_2.a;
            }
            case 13:
                MeetingSheetKt.setStateValue(this.state, false);
                this.action.invoke();
                return A_2.a;
            // Unknown variants come here and act exactly like 13.
            default:
                MeetingSheetKt.setStateValue(this.state, false);
                this.action.invoke();
                return A_2.a;
        }
    }
}
