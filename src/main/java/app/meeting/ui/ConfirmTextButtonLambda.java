/*
 * Draws the confirm text button with GotItTextButton content from ComposableSingletons.lambda4.
 * Its click runs StateUpdateAction variant 8, which sets sheetVisible to false.
 */
package app.meeting.ui;

import J.u0_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import Y.o_2;
import Y3.A_2;
import androidx.compose.foundation.layout.d_2;
import l4.a_2;
import l4.n_2;

/**
 * 底部确认按钮 lambda：点击时将状态设为 false。
 */
public final class ConfirmTextButtonLambda implements n_2 {

    public final k0_2 sheetVisible;

    public ConfirmTextButtonLambda(k0_2 sheetVisible) {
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
        v_2 ci = (v_2) composer;
        ci.d0(-908107461);
        Object rememberedValue = ci.S();
        // Unlike ActionButtonLambda there is no change check. The action captures only
        // sheetVisible, so it is built once, when S() returns p_2.a, and the same instance is
        // reused afterwards.
        if (rememberedValue == p_2.a) {
            rememberedValue = new StateUpdateAction(8, sheetVisible);
            ci.n0(rememberedValue);
        }
        a_2 onClick = (a_2) rememberedValue;
        ci.s(false);
        // The modifier is built the same way as in ActionButtonLambda, so both bottom buttons get
        // the same layout.
        u0_2.TextButton(onClick, d_2.g(o_2.p, 0x30, 0.0F, 2), false,
                null, null, null, null, null, null, ComposableSingletons.lambda4,
                composer, 805306422, 0x1FC);
    }
}
