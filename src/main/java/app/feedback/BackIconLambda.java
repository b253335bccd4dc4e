/*
 * Stateless singleton body that draws the back icon. It is passed around as a two-argument
 * function that takes the composer object and an int of flags.
 */
package app.feedback;

import J.o2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconLambda implements Function2 {
    public static final BackIconLambda INSTANCE =
            new BackIconLambda();

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed equal 2 and I() on the composer returns true, X() is
        // called and the icon is not drawn.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // Draws through Icon_ww6aTOc with the value of C5.m_2.s() and the text "返回". The values 48
        // and 12 are passed through as given.
        o2_2.Icon_ww6aTOc(C5.m_2.s(),
                "返回", null, 0L, composer, 48, 12);
    }

}
