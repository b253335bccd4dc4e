/*
 * Singleton callback that emits nothing.
 */
package app.billing;

import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import l4.Function2;

public final class EmptyComposable implements Function2 {
    public static final EmptyComposable INSTANCE = new EmptyComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int flags) {
        // The only work is this check: when flags & 3 is 2 and I() is true it calls X(). Every
        // other case simply returns.
        if ((flags & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
            }
        }
    }
}
