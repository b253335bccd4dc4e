/*
 * Draws a fixed caption string in the typography's l style, coloured with secondaryText from the
 * AppColors given to the constructor.
 */
package app.feedback;

import J.H2_2;
import J.z7;
import app.ui.AppColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VersionInfoLambda implements Function2 {
    public final AppColors colors;
    public VersionInfoLambda(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed are 2 and I() returns true, X() is called and the
        // caption is skipped.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        F0.K_2 captionStyle = H2_2.a.getTypography(composer, 0).l;
        // colors.secondaryText fills the colour slot that the other labels here leave at 0L; 6 and
        // 65530 are passed through.
        z7.Text__4IGK_g(
                "版本、系统与最近的运行记录；关着时不发送任何内容。",
                null, colors.secondaryText, 0L,
                null, null, null,
                0L, null, null, 0L,
                0, false, 0, 0,
                null, captionStyle,
                composer, 6, 0, 65530);
    }
}
