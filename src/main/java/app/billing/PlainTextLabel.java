/*
 * A singleton that draws the fixed text "申请人工退款" (apply for manual refund), passing null or zero
 * for the other Text arguments. ComposableLambdas.composable6 wraps its INSTANCE.
 */
package app.billing;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;

public final class PlainTextLabel implements l4.n_2 {
    /**
     * The class holds no state, so one shared instance serves every use.
     */
    public static final PlainTextLabel INSTANCE = new PlainTextLabel();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            z7.Text__4IGK_g("申请人工退款", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        }
        return A_2.a;
    }
}
