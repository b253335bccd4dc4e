/*
 * Two-argument function that hands its composer to one of two renderers, chosen by kind, along
 * with the stored argument and changed value. The second call argument is ignored.
 */
package app.feedback;

import app.api.MineItem;
import app.settings.HelpScreens;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwarding lambda
 */
public final class ForwardingLambda implements Function2 {
    public final int changed;
    public final Object argument;
    public final int kind;

    public ForwardingLambda(int changed, int kind, final Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object c, final Object c1) {
        M.q_2 composer = (M.q_2) c;
        // Kind 0 casts argument to MineItem for DispatchContent.Content. Any other kind casts it
        // to List for HelpScreens.showHelpCard, so an argument of the wrong type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                MineItem item = (MineItem) this.argument;
                DispatchContent.Content(item, composer, changed);
                return Unit.INSTANCE;
            default:
                List list = (List) argument;
                HelpScreens.showHelpCard(list, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
