/*
 * Draws an icon button that runs the stored onClick and uses the shared back icon wrapper as its
 * content.
 */
package app.feedback;

import J.k2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonLambda implements Function2 {
    public final Function0 onClick;
    public IconButtonLambda(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed equal 2 and I() returns true, X() is called and the
        // button is not drawn.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // The shared ComposableSingletonsFeedback.backIconLambda is passed, so every pass hands
        // over the same wrapper instance. 196608 and 30 are passed through.
        U.b_2 backIcon = ComposableSingletonsFeedback.backIconLambda;
        k2_2.IconButton(onClick, null,
                false, null, null,
                backIcon, composer, 196608, 30);
    }

}
