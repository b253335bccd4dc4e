/*
 * Click action that first resets a state holder and then passes the captured member to callback.a.
 * Variant 0 stores false through MeetingSheets.setStateValue, and every other actionId writes null
 * directly. The state write always happens before the callback runs.
 */
package app.meeting.ui;

import M.k0_2;
import Y3.A_2;
import l4.a_2;
import l4.k_2;

/**
 * 重置 MutableState 并以成员调用回调。
 * 两种变体:<br/>
 *   case 0: 将状态设为 false，然后 callback(member)<br/>
 *   其他: 将状态设为 null，然后 callback(member)
 */
public final class ResetAndInvokeAction implements a_2 {

    public final int actionId;
    public final k_2 callback;
    public final MeetingMember member;
    public final k0_2 state;

    public ResetAndInvokeAction(k_2 callback, MeetingMember member, k0_2 state, int actionId) {
        this.actionId = actionId;
        this.callback = callback;
        this.member = member;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (actionId) {
            case 0: {
                Boolean falseValue = Boolean.FALSE;
                MeetingSheets.setStateValue(state, falseValue);
                callback.a(member);
                break;
            }
            // Every actionId other than 0 takes this branch, including negative values and values
            // above 1.
            default: {
                state.setValue(null);
                callback.a(member);
                break;
            }
        }
        return A_2.a;
    }
}
