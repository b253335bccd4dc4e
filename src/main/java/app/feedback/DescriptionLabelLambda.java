/*
 * Stateless singleton body that draws the fixed label "描述" with the text call's default settings.
 */
package app.feedback;

import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DescriptionLabelLambda implements Function2 {
    public static final DescriptionLabelLambda INSTANCE =
            new DescriptionLabelLambda();

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // If the low two bits of changed are 2 and the composer's I() returns true, X() is called
        // and the label is skipped.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }

        // Only the text and the composer are set here; 6 and 131070 are passed through along with
        // the other defaults.
        z7.Text__4IGK_g("描述", null, 0L, 0L,
                null, null, null, 0L, null, null,
                0L, 0, false, 0, 0,
                null, null, composer, 6, 0, 131070);
    }

}
