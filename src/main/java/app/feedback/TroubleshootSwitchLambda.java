/*
 * Draws a SquareSwitch labelled "附带排查信息". Its checked value is includeDiagnostics from the current
 * FeedbackUiState, and its toggle callback is a ToggleHandler over the stored view model.
 */
package app.feedback;

import M.o1_2;
import app.ui.SquareSwitchKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TroubleshootSwitchLambda implements Function2 {
    public final FeedbackState viewModel;
    public final o1_2 state;
    public TroubleshootSwitchLambda(FeedbackState viewModel, o1_2 state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object c, Object flags) {
        invoke((M.q_2) c, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        boolean enabled;
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        // The value is read on every drawing pass, so the switch shows the latest
        // includeDiagnostics.
        enabled = ((FeedbackUiState) state.getValue()).includeDiagnostics;
        M.v_2 c = (M.v_2) composer;
        c.d0(1395757435);
        FeedbackState model = viewModel;
        // A new ToggleHandler(model, 3) is built and stored with n0 when j(model) returns true or
        // the slot holds M.p_2.a. Otherwise the stored handler is reused.
        boolean modelChanged = c.j(model);
        Object remembered = c.S();
        if (modelChanged || remembered == M.p_2.a) {
            remembered = new ToggleHandler(model, 3);
            c.n0(remembered);
        }
        Function1 onToggle = (Function1) remembered;
        c.s(false);
        SquareSwitchKt.SquareSwitch(enabled,
                onToggle, "附带排查信息", composer, 384);
    }

}
