/*
 * Draws the top bar title as a Text in colors.onBackground, styled with field e of the typography
 * from H2_2.a. A LinesPage(2) is stored through the composer on first use and attached to the
 * modifier by l_2.a. TopAppBarContent supplies this lambda as the bar's title slot.
 */
package app.meeting.ui;

import D0.l_2;
import F0.K_2;
import J.H2_2;
import J.z7;
import M.p_2;
import M.q_2;
import M.v_2;
import Y.o_2;
import Y3.A_2;
import l4.k_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * TopAppBar 标题 lambda：显示「会议」。
 */
public final class MeetingTitleLambda implements n_2 {

    public final AppColors colors;

    public MeetingTitleLambda(AppColors colors) {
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
        K_2 typoSubtitle = H2_2.a.getTypography(composer, 0).e;
        long titleColor = colors.onBackground;
        o_2 modifier = o_2.p;

        // 记住语义 lambda 并应用到标题 modifier
        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(1145109223);
        Object rememberedValue1 = composerImpl.S();
        // LinesPage(2) is created only when S() returns p_2.a, so later calls reuse the same k_2
        // instance.
        if (rememberedValue1 == p_2.a) {
            rememberedValue1 = new LinesPage(2);
            composerImpl.n0(rememberedValue1);
        }
        k_2 semanticsLambda = (k_2) rememberedValue1;
        composerImpl.s(false);
        Object unused = null;

        // Besides text, modifier and color, the style argument typoSubtitle is the only other
        // value set in this call.
        z7.Text__4IGK_g(
                "\u4f1a\u8bae",  // text
                l_2.a(modifier, false, semanticsLambda),
                titleColor,
                0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null,
                typoSubtitle,
                composer, 0x6, 0, 65528);
    }
}
