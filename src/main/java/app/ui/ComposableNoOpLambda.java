/*
 * Composable lambda that draws nothing; its shared instance fills DialogSlots.DialogSlotActions.
 */
package app.ui;

import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import l4.Function2;

public final class ComposableNoOpLambda implements Function2 {
    public static final ComposableNoOpLambda instance = new ComposableNoOpLambda();

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        invoke((Composer) $composer, ((Number) numericStability).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(final Composer composer, final int $changed) {
        // Skipping is tried only when the low two bits of $changed equal 2; for example, 6
        // qualifies and 7 does not. Either way nothing is emitted.
        if (($changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
            }
        }
    }
}
