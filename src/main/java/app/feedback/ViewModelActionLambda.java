/*
 * Zero-argument action over a FeedbackState, chosen by the action code. Code 0 resets the view
 * model, 1 starts a submission, and any other value writes a copy of the UI state built with mask
 * 8127.
 */
package app.feedback;

import I5.c0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelActionLambda implements Function0 {
    public final FeedbackState viewModel;
    public final int action;
    public ViewModelActionLambda(FeedbackState viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                viewModel.reset();
                return Unit.INSTANCE;
            case 1:
                c0_2 state = viewModel.uiState;
                FeedbackUiState current = (FeedbackUiState) state.getValue();
                String text = current.text;
                // Submission stops here when C5.l_2.s0(text) is true, current.submitting is set,
                // or the text is over 2000 characters. A text of exactly 2000 characters still
                // goes through.
                if (C5.l_2.s0(text) || current.submitting || text.length() > 2000) {
                    return Unit.INSTANCE;
                }
                // The copy, with mask 8079 and true in its fifth value slot, is written to uiState
                // before the job is created.
                FeedbackUiState stateToUpdate = FeedbackUiState.copy(current,
                        null, null, null,
                        false, true, null,
                        null, false, null,
                        false, null, false,
                        false, 8079);
                state.l(null, stateToUpdate);

                // The job receives current, the state read before that write, not the new copy.
                SubmitJob job = new SubmitJob(
                        viewModel,
                        current, null);
                // F5.E_2.u receives the view model's scope and the job, with 3 as given.
                F5.E_2.u(viewModel.scope, null,
                        null, job, 3);

                return Unit.INSTANCE;
            default:
                c0_2 s2 = viewModel.uiState;
                // Every other code writes back a copy of the current value using mask 8127, with
                // all the passed flags false.
                s2.l(null, FeedbackUiState.copy(
                        (FeedbackUiState) s2.getValue(),
                        null, null, null,
                        false, false, null,
                        null, false, null,
                        false, null, false,
                        false, 8127));
                return Unit.INSTANCE;
        }
    }
}
