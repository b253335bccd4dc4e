/*
 * Stateless singleton body that draws the label "附带排查信息" in the typography's k style.
 */
package app.feedback;

import J.H2_2;
import J.z7;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TroubleshootLabelLambda implements Function2 {
    public static final TroubleshootLabelLambda INSTANCE =
            new TroubleshootLabelLambda();

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Low bits of changed equal to 2 plus I() returning true lead to X() and no drawing.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        F0.K_2 labelStyle = H2_2.a.getTypography(composer, 0).k;
        // Only the text, style and composer differ from the defaults; 6 and 65534 are passed as
        // given.
        z7.Text__4IGK_g("附带排查信息", null, 0L, 0L,
                null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, labelStyle,
                composer, 6, 0, 65534);
    }

}
