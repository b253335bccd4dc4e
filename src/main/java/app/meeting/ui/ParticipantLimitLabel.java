/*
 * Draws the same fixed Chinese text as ParticipantLimitText, from a separate singleton that the
 * shown ComposableLambdaCache fields do not reference.
 */
package app.meeting.ui;

import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParticipantLimitLabel implements Function2 {
    public static final ParticipantLimitLabel instance = new ParticipantLimitLabel();

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // For changed equal to 2 in its low two bits, I() decides whether X() runs in place of the
        // text.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("人数上限", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
