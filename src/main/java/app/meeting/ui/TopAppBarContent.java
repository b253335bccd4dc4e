/*
 * Assembles the meeting screen's top bar. The title, back button and action area are each wrapped
 * by rememberComposableLambda under its own key. They are passed to TopAppBar together with colors
 * built by B7.a.topAppBarColors. The captured onBack reaches the back button through
 * CloseIconButtonLambda, and sheetVisible is handed on to TopAppBarActions.
 */
package app.meeting.ui;

import J.B7;
import J.a0_2;
import M.k0_2;
import M.q_2;
import M.v_2;
import U.a_2;
import U.c_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * TopAppBar lambda：标题、返回按钮和操作区。
 */
public final class TopAppBarContent implements n_2 {

    public final l4.a_2 onBack;
    public final k0_2 sheetVisible;
    public final AppColors colors;

    /**
     * The parameters arrive as state, back callback, colors, and each one is stored into its
     * matching field.
     */
    public TopAppBarContent(k0_2 sheetVisible, l4.a_2 onBack, AppColors colors) {
        this.colors = colors;
        this.onBack = onBack;
        this.sheetVisible = sheetVisible;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((q_2) composer, ((Number) changed).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }

        a_2 titleLambda = c_2.rememberComposableLambda(1502731000, true, new MeetingTitleLambda(colors), composer, 0x36);
        a_2 navIconLambda = c_2.rememberComposableLambda(1275510010, true, new CloseIconButtonLambda(onBack, colors), composer, 0x36);
        a_2 actionsLambda = c_2.rememberComposableLambda(-137981533, true, new TopAppBarActions(sheetVisible, colors), composer, 0x36);
        B7 defaults = B7.a;

        long containerColor = colors.background;
        // The scrolled color is passed as 0L rather than taken from the color set.
        long scrolledContainerColor = 0L;
        long contentColor = colors.onBackground;
        // The navigation and action icons share colors.onSurfaceVariant, the same tint
        // BackIconLambda applies itself.
        long navigationIconColor = colors.onSurfaceVariant;
        long actionIconColor = colors.onSurfaceVariant;

        // The five long values are positional (container, scrolled, navigation icon, content,
        // action icon), so swapping two of them would still compile.
        a0_2.TopAppBar_GHTll3U(titleLambda, null, navIconLambda, actionsLambda, 0.0f,
                null,
                defaults.topAppBarColors_zjMxDiM(
                        containerColor,
                        scrolledContainerColor,
                        navigationIconColor,
                        contentColor,
                        actionIconColor,
                        composer, 0, 0x2),
                null, composer, 0xD86, 0xB2);
    }
}
