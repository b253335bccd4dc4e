/*
 * Draws a text button whose content is the ContactUsTextButton singleton from
 * ComposableSingletons.lambda3 and whose click action is a StateResetAction built from the
 * captured onClick and sheetVisible. The action is stored through the composer. It is rebuilt only
 * when h() reports that onClick changed or when S() returns p_2.a.
 */
package app.meeting.ui;

import J.u0_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import U.b_2;
import Y.o_2;
import Y3.A_2;
import androidx.compose.foundation.layout.d_2;
import app.billing.StateResetAction;
import l4.a_2;
import l4.n_2;

/**
 * 底部文本按钮 lambda。
 */
public final class ActionButtonLambda implements n_2 {

    public final a_2 onClick;
    /**
     * Handed to StateResetAction together with onClick; this class never reads or writes the state
     * itself.
     */
    public final k0_2 sheetVisible;

    public ActionButtonLambda(a_2 onClick, k0_2 sheetVisible) {
        this.onClick = onClick;
        this.sheetVisible = sheetVisible;
    }

    @Override
    public Object invoke(Object composer, Object frameIndex) {
        invoke((q_2) composer, ((Number) frameIndex).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        // When the low two bits of param equal 2 (param 6, for example, since 6 & 3 = 2) and I()
        // is true, the method returns right after X(), before any button call.
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }

        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(-908118387);
        a_2 onClick = this.onClick;
        boolean onClickChanged = composerImpl.h(onClick);
        Object rememberedValue = composerImpl.S();
        // Rebuilding when onClick changes keeps the stored action from calling an outdated
        // callback.
        if (onClickChanged || rememberedValue == p_2.a) {
            rememberedValue = new StateResetAction(onClick, sheetVisible, 12);
            composerImpl.n0(rememberedValue);
        }
        a_2 action = (a_2) rememberedValue;
        composerImpl.s(false);

        b_2 singletonLambda = ComposableSingletons.lambda3;
        o_2 base = o_2.p;
        u0_2.TextButton(action, d_2.g(base, 0x30, 0.0F, 2), false,
                null, null, null, null, null, null, singletonLambda,
                composer, 805306416, 0x1FC);
    }
}
