/*
 * Stateless composable that draws one fixed caption with every styling argument left at null, zero
 * or false.
 */
package app.glossary.ui;

import J.z7;

public final class StaticLabelB implements l4.n_2 {

    /**
     * One shared instance, wrapped once as LambdaCache.lambda13.
     */
    public static final StaticLabelB INSTANCE = new StaticLabelB();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // For i = 2, 2 & 3 = 2, so when c.I() returns true, c.X() runs and nothing is drawn.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // The escaped literal contains a plain comma and is passed as one string, not split into
        // parts.
        z7.Text__4IGK_g
                ("\u0438\u043d\u0431\u0440\u0438\u0434\u0438\u043d\u0433,\u8fd1\u4ea4",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                131070);
    }
}
