/*
 * Singleton callback that hands the fixed label "接收邮箱" (receiving email) to z7.Text__4IGK_g with
 * no modifier.
 */
package app.billing;

import J.z7;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import l4.Function2;

public final class ReceiveEmailLabel implements Function2 {
    public static final ReceiveEmailLabel INSTANCE = new ReceiveEmailLabel();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int flags) {
        // When flags & 3 is 2 and I() is true, it calls X() and returns without the label.
        if ((flags & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("接收邮箱", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
