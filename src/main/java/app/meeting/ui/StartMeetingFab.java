/*
 * Draws the start-meeting floating action button. Its click action, StateUpdateAction variant 0,
 * writes MeetingSheetType.Create into the captured sheetVisible state; the action is built once
 * and kept through the composer. The button uses colors.accent, colors.onAccent, a shape rounded
 * by LangPickerIcon.cornerRadius and an AddMeetingIconLambda as its content.
 */
package app.meeting.ui;

import J.W1_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import U.a_2;
import U.c_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;
import app.ui.LangPickerIcon;
import y.d_2;
import y.e_2;

/**
 * 发起会议 FAB：
 *   - 点击时将状态设为 MeetingSheetType.Create
 *   - containerColor = colors.accent, contentColor = colors.onAccent
 *   - 内容为 + 图标
 */
public final class StartMeetingFab implements n_2 {

    public final AppColors colors;
    public final k0_2 sheetVisible;

    /**
     * The parameters are state first, then colors, which is the reverse of how the fields are
     * declared.
     */
    public StartMeetingFab(k0_2 sheetVisible, AppColors colors) {
        this.colors = colors;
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
        ci.d0(-1092367272);
        Object rememberedValue = ci.S();
        // There is no change check because the action holds only sheetVisible; the instance built
        // when S() first returns p_2.a is reused afterwards.
        if (rememberedValue == p_2.a) {
            rememberedValue = new StateUpdateAction(0, sheetVisible);
            ci.n0(rememberedValue);
        }
        l4.a_2 onClick = (l4.a_2) rememberedValue;
        ci.s(false);

        // e_2.a turns the shared corner radius into the button shape, so the corners follow
        // LangPickerIcon.cornerRadius.
        d_2 shape = e_2.a(LangPickerIcon.cornerRadius);
        long containerColor = colors.accent;
        long contentColor = colors.onAccent;

        // The icon content gets its own fixed key, distinct from the one passed to d0 above.
        a_2 iconLambda = c_2.rememberComposableLambda(
                -912944305, true, new AddMeetingIconLambda(colors), composer, 0x36);

        W1_2.FloatingActionButton_X_z6DiA(
                onClick,
                null,
                shape,
                containerColor,
                contentColor,
                null,
                null,
                iconLambda,
                composer,
                0xC00006,
                0x62);
    }
}
