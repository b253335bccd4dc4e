/*
 * Back button content: the typed invoke builds a size modifier from 48 and a BackIcon lambda
 * passed through rememberComposableLambda, then calls IconButton with onBack as the click action.
 * The Object overload unboxes the changed flags, delegates to the typed overload and returns
 * Y3.A_2.a.
 */
package app.meeting.ui;

import J.k2_2;
import app.ui.AppColors;

public final class BackButton implements l4.n_2 {

    public final l4.a_2 onBack;
    public final AppColors state;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed equal 2 and I() reports true, X() runs and nothing is
        // emitted.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        Y.o_2 companion = Y.o_2.p;
        float size = 48;
        Y.r_2 modifier = androidx.compose.foundation.layout.d_2.m(companion, size, size, 0.0F, 12);
        U.a_2 content = U.c_2.rememberComposableLambda(-1728841062, true, new BackIcon(state), composer, 0b110110);
        k2_2.IconButton(this.onBack, modifier, false, null, null, content, composer, 196656, 0b11100);
    }

    public BackButton(l4.a_2 onBack, AppColors state) {
        this.onBack = onBack;
        this.state = state;
    }
}
