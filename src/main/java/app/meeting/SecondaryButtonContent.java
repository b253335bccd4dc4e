/*
 * Composable lambda that draws a TextButton which runs onClick, using ButtonStyles.secondaryStyle,
 * the style built from SkipButtonLabel. When the flag's two low bits equal 2 and the composer's
 * I() returns true, X() is called and nothing is drawn.
 */
package app.meeting;

public final class SecondaryButtonContent implements l4.Function2 {
    public final l4.Function0 onClick;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.Composer) obj, ((Number) obj2).intValue());
        return Y3.Unit.a;
    }

    public final void invoke(M.Composer composer, int intValue) {
        if ((intValue & 3) == 2) {
            M.ComposerImpl composerImpl = (M.ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The flags 805306368 and 510 are passed unchanged; only the style differs from
        // TextButtonContent.
        J.u0_2.TextButton(this.onClick, null, false, null, null, null, null, null, null, ButtonStyles.secondaryStyle, composer, 805306368, 510);
    }

    public SecondaryButtonContent(l4.Function0 function0) {
        this.onClick = function0;
    }
}
