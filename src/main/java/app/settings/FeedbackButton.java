/*
 * Shows a primary button labelled go-to-feedback through PrimaryButtonKt.Ui2PrimaryButton_aMx3eiY
 * and passes each press to onClick.
 */
package app.settings;

import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.PrimaryButtonKt;
import l4.Function0;
import l4.Function2;

public final class FeedbackButton implements Function2 {
    /**
     * Passed straight to the button as its click handler, with no wrapping or remembering in this
     * class.
     */
    public final Function0 onClick;

    public FeedbackButton(Function0 onClick) {
        this.onClick = onClick;
    }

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
        PrimaryButtonKt.Ui2PrimaryButton_aMx3eiY("去反馈", this.onClick, null, false, 48, 0L, composer, 24582, 44);
    }
}
