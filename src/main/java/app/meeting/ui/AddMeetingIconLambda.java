/*
 * Draws the plus icon inside the start-meeting button, tinted with colors.onBrand. The vector
 * image is built from a traced path on first use and stored in the static m_2.b. Later calls reuse
 * that stored icon instead of building it again.
 */
package app.meeting.ui;

import C5.m_2;
import J.o2_2;
import M.n1_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import f0.U_2;
import f0.t_2;
import java.util.ArrayList;
import l0.D_2;
import l0.c_2;
import l0.d_2;
import l0.i_2;
import l0.r_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 发起会议 FAB 内部 + 图标 lambda。
 */
public final class AddMeetingIconLambda implements n_2 {

    public final AppColors colors;

    public AddMeetingIconLambda(AppColors colors) {
        this.colors = colors;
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
        // 首次使用时构建 Filled.Add 图标并缓存
        d_2 cachedIcon = m_2.b;
        // The null check means the path is built only while m_2.b is still empty; every later call
        // draws the stored icon directly.
        if (cachedIcon == null) {
            c_2 iconBuilder = new c_2("Filled.Add", false);
            int fillType = D_2.a;
            U_2 fillBrush = new U_2(t_2.b);

            n1_2 pathBuilder = new n1_2(4, false);
            pathBuilder.q(19.0f, 13.0f);
            pathBuilder.n(-6.0f);
            pathBuilder.u(6.0f);
            pathBuilder.n(-2.0f);
            pathBuilder.u(-6.0f);
            // The i_2(5.0f) and r_2 nodes are added straight to the builder's node list p between
            // builder calls, so where they sit relative to those calls decides the shape.
            ArrayList pathNodes = pathBuilder.p;
            pathNodes.add(new i_2(5.0f));
            pathBuilder.u(-2.0f);
            pathBuilder.n(6.0f);
            pathNodes.add(new r_2());
            pathBuilder.n(2.0f);
            pathBuilder.u(6.0f);
            pathBuilder.n(6.0f);
            pathBuilder.u(2.0f);
            pathBuilder.j();

            // c_2.a attaches the collected nodes with the fill brush before b() turns the builder
            // into the d_2 that is stored.
            c_2.a(iconBuilder, pathNodes, fillBrush);
            cachedIcon = iconBuilder.b();
            m_2.b = cachedIcon;
        }

        long iconColorLong = colors.onBrand;
        // The second argument is the icon's content description, and 0x30 and 0x4 go to Icon as
        // given.
        o2_2.Icon_ww6aTOc(cachedIcon, "\u53d1\u8d77\u4f1a\u8bae", null, iconColorLong, composer, 0x30, 0x4);
    }
}
