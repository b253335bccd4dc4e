/*
 * Zero-argument callback that binds one MeetingGroup to one l4.k_2 action; invoking it calls
 * action.a(group) once and returns Y3.A_2.a.
 */
package app.meeting.ui;

public final class ActionRunner implements l4.a_2 {
    /**
     * Selects a case in invoke; any value other than 0 and 1, negatives included, falls to the
     * default case.
     */
    public final int variant;
    public final l4.k_2 action;
    public final MeetingGroup group;

    public ActionRunner(l4.k_2 action, MeetingGroup group, int variant) {
        this.variant = variant;
        this.action = action;
        this.group = group;
    }

    @Override
    public final Object invoke() {
        // Every variant passes the group to the action.
        switch (variant) {
            case 0:
                {
                    action.a(group);
                    return Y3.A_2.a;
                }
            case 1:
                {
                    action.a(group);
                    return Y3.A_2.a;
                }
            default:
                {
                    action.a(group);
                    return Y3.A_2.a;
                }
        }
    }
}
