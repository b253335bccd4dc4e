/*
 * A job that fills in a selection when the presenter's UI state has none. It reads the
 * MeetingEntry that Z3.n_2.E0 picks from voices, writes its id into viewModel.roomToken and calls
 * publishState. create builds a new job with the same presenter, list and state for each
 * completion. invoke runs create and then invokeSuspend, and it returns Y3.A_2.a rather than the
 * invokeSuspend result.
 */
package app.live.ui;

import app.live.LivePresenter;
import app.live.LiveUiState;
import app.meeting2.MeetingEntry;

import java.util.List;

public final class FirstItemSelectJob extends e4.i_2 implements l4.n_2 {
  public final LivePresenter viewModel;

  public final List voices;

  public final M.o1_2 state;

  public FirstItemSelectJob(LivePresenter viewModel, List voices, M.o1_2 state, c4.d_2 completion) {
    super(2, completion);
    this.viewModel = viewModel;
    this.voices = voices;
    this.state = state;
  }

  @Override public final c4.d_2 create(Object value, c4.d_2 completion) {
    List voices = this.voices;
    M.o1_2 state = this.state;
    return new FirstItemSelectJob(viewModel, voices, state, completion);
  }

  @Override public final Object invoke(Object a, Object b) {
    FirstItemSelectJob job = (FirstItemSelectJob) create((F5.B_2) a, (c4.d_2) b);
    Y3.A_2 unit = Y3.A_2.a;
    job.invokeSuspend(unit);
    return unit;
  }

  @Override public final Object invokeSuspend(Object param) {
    d4.a_2 coroutine_suspended = d4.a_2.COROUTINE_SUSPENDED;
    U5.t_2.A0(param);
    // Select the first entry when nothing is selected yet
    if (((LiveUiState) state.getValue()).selectedModelId == null) {
      MeetingEntry first = (MeetingEntry) Z3.n_2.E0(voices);
      // If E0 yields null, firstId is null, so roomToken is set to null and publishState still
      // runs.
      String firstId = first != null ? first.id : null;
      LivePresenter viewModel = this.viewModel;
      viewModel.roomToken = firstId;
      viewModel.publishState();
    }
    return Y3.A_2.a;
  }
}
