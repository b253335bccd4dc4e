/*
 * Nests the layers on invoke. MaterialTheme gets the stored typography, the shapes from
 * defaultShapes and a J.E7 value that defaultTypography builds from onBackground and
 * onSurfaceVariant. Its content is a remembered lambda around ThemedContentWrapper, which draws
 * the paper grain surface in the background color and then the caller's content.
 */
package app.ui;

/*
 * Applies the Material theme and the paper grain surface around the content.
 */
public final class ThemedScaffoldContent implements l4.n_2 {
    public final AppColors colors;
    public final J.G0_2 typography;
    public final l4.n_2 content;

    public ThemedScaffoldContent(AppColors colors, J.G0_2 typography, l4.n_2 content) {
        this.colors = colors;
        this.typography = typography;
        this.content = content;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Skip when nothing changed and the composer is skipping.
        if ((changed & 3) == 2 && ((M.v_2) composer).I()) { ((M.v_2) composer).X(); return; }
        AppColors colors = this.colors;
        // This value is built from two of the stored colors, so it must be rebuilt whenever those
        // colors change.
        J.E7 colors2 = ThemeDefaultsKt.defaultTypography(colors.onBackground, colors.onSurfaceVariant, composer);
        J.u5_2 defaultShapes = ThemeDefaultsKt.defaultShapes(composer);
        // colors and content are wrapped under the fixed key 639646848 before MaterialTheme
        // receives them as its content.
        U.a_2 rememberComposableLambda = U.c_2.rememberComposableLambda(639646848, true, new ThemedContentWrapper(colors, content), composer, 54);
        J.L2_2.MaterialTheme(typography, defaultShapes, colors2, rememberComposableLambda, composer, 3072, 0);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        invoke((M.q_2) p0, ((Number) p1).intValue());
        return Y3.A_2.a;
    }
}
