/*
 * One class serves two row calls, and the constructor that built it decides which. The
 * MeetingGroup constructor sets variant 1 and later calls
 * MeetingComposables.updateMeetingGroupRow. The icon, title and subtitle constructor sets variant
 * 0 and later calls MembershipScreens.actionRow. The shared Object fields hold different types in
 * each variant, so invoke casts them back by variant.
 */
package app.billing;

import M.q_2;
import Y3.A_2;
import app.meeting.ui.MeetingComposables;
import app.meeting.ui.MeetingGroup;

public final class ActionLambda implements l4.n_2 {
    public final int variant;
    /**
     * Holds a MeetingGroup in variant 1 or an l0.d_2 in variant 0. In the same way, secondValue
     * and thirdValue hold two l4.a_2 callbacks or two Strings.
     */
    public final Object subject;
    public final Object secondValue;
    public final Object thirdValue;
    public final l4.a_2 callback;
    public final int changed;

    public ActionLambda(MeetingGroup meetingGroup, l4.a_2 callback, l4.a_2 secondValue, l4.a_2 thirdValue, int changed) {
        this.variant = 1;
        this.subject = meetingGroup;
        this.callback = callback;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.changed = changed;
    }

    public ActionLambda(l0.d_2 icon, String title, String subtitle, l4.a_2 callback, int changed) {
        this.variant = 0;
        this.subject = icon;
        this.secondValue = title;
        this.thirdValue = subtitle;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 1:
                // changed is passed as stored, with no bit set.
                MeetingComposables.updateMeetingGroupRow((MeetingGroup) this.subject, this.callback, (l4.a_2) this.secondValue, (l4.a_2) this.thirdValue, (q_2) obj, this.changed);
                return A_2.a;
            // Any variant other than 1 comes here. Only the second constructor makes one, with
            // variant 0.
            default:
                MembershipScreens.actionRow((l0.d_2) this.subject, (String) this.secondValue, (String) this.thirdValue, this.callback, (q_2) obj, this.changed);
                return A_2.a;
        }
    }
}
