/*
 * Stateless label text for the current-password field in the default text style and colour, used
 * through the single shared instance.
 */
package app.settings;

import J.TextKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import l4.Function2;

public final class CurrentPasswordLabel implements Function2 {
    /**
     * One shared instance is enough because nothing is captured and no state is read.
     */
    public static final CurrentPasswordLabel instance = new CurrentPasswordLabel();

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.a;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        TextKt.Text__4IGK_g("当前密码", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
