/*
 * Composable lambda that draws a TextButton which runs onClick, using ButtonStyles.primaryStyle,
 * the style built from AgreeButtonLabel. When the flag's two low bits equal 2 and I() returns
 * true, X() is called and nothing is drawn.
 */
package app.meeting;

public final class TextButtonContent implements l4.Function2 {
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
        // Apart from the style, this call matches SecondaryButtonContent argument for argument.
        J.u0_2.TextButton(this.onClick, null, false, null, null, null, null, null, null, ButtonStyles.primaryStyle, composer, 805306368, 510);
    }

    public TextButtonContent(l4.Function0 function0) {
        this.onClick = function0;
    }
}
