/*
 * Builds the top bar's navigation button: an IconButton that runs the captured onClick and shows a
 * BackIconLambda as its content. TopAppBarContent creates this lambda and passes the colors
 * through to the icon.
 */
package app.meeting.ui;

import J.k2_2;
import M.q_2;
import M.v_2;
import U.a_2;
import U.c_2;
import Y.o_2;
import Y.r_2;
import Y3.A_2;
import androidx.compose.foundation.layout.d_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 返回按钮 lambda：48dp 的 IconButton，内容为 BackIconLambda。
 * 用作 TopAppBar 的 navigationIcon。
 */
public final class CloseIconButtonLambda implements n_2 {

    public final l4.a_2 onClick;
    public final AppColors colors;

    public CloseIconButtonLambda(l4.a_2 onClick, AppColors colors) {
        this.onClick = onClick;
        this.colors = colors;
    }

    @Override
    public Object invoke(Object composer, Object frameIndex) {
        invoke((q_2) composer, ((Number) frameIndex).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }
        o_2 base = o_2.p;
        r_2 buttonModifier = d_2.m(base, 0x30, 0x30, 0.0F, 0xC);
        // The back icon is wrapped with rememberComposableLambda under a fixed integer key, and
        // IconButton receives the result as its content slot.
        a_2 backIcon = c_2.rememberComposableLambda(245094423, true, new BackIconLambda(colors), composer, 0x36);
        k2_2.IconButton(onClick, buttonModifier, false, null, null, backIcon, composer, 196656, 0x1C);
    }
}
