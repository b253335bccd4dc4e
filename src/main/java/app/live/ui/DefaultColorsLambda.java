/*
 * One shared, stateless instance draws SaveButton in the row scope it is given and casts the
 * second argument to the composer type.
 */
package app.live.ui;

import androidx.compose.foundation.layout.RowScope;

/** Label of the scene editor's save button. */
public final class DefaultColorsLambda implements l4.o_2 {
    public static final DefaultColorsLambda INSTANCE = new DefaultColorsLambda();

    @Override
    public final Object invoke(Object rowScope, Object obj, Object obj2) {
        // The change flags go in as 0, so the third argument is never read.
        SaveButtonKt.SaveButton((RowScope) rowScope, (M.q_2) obj, 0);
        return Y3.A_2.a;
    }
}
