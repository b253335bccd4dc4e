/*
 * Shared singleton composable that draws one fixed text string in the h style of the typography
 * from J.H2_2.a. The two-argument invoke unboxes the int and forwards to the typed overload.
 */
package app.meeting;

import J.z7;

public final class ProtocolUpdatedText implements l4.n_2 {

    public static final ProtocolUpdatedText INSTANCE = new ProtocolUpdatedText();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        // When the low two bits equal 2 and I() on the composer returns true, X() is called and no
        // text is drawn.
        if ((i & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("\u534f\u8bae\u5df2\u66f4\u65b0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, J.H2_2.a.getTypography(composer, 0).h, composer, 6, 0, 65534);
    }
}
