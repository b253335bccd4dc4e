/*
 * Stateless composable that draws one fixed Chinese caption with every styling argument left at
 * null, zero or false.
 */
package app.glossary.ui;

import J.z7;

public final class StaticLabelE implements l4.n_2 {

    /**
     * One shared instance, wrapped once as LambdaCache.lambda18.
     */
    public static final StaticLabelE INSTANCE = new StaticLabelE();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // When the low two bits of i are 2 and c.I() returns true, c.X() runs and no text is
        // drawn.
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // The whole sentence is a single literal, so any line breaking is left to the text call.
        z7.Text__4IGK_g
                ("例：俄罗斯高校《遗传学》课堂讲座，学生是中国俄语专业本科生",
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
