/*
 * Supplies the body of a TextButton labelled with ComposableSingletons.closeButtonLabel. Its click
 * action is a StateUpdateAction built over state with the argument 14. The two-argument invoke
 * casts its arguments to M.q_2 and Number and forwards them to the typed invoke, which does the
 * work.
 */
package app.live.ui;

public final class ActionButton implements l4.n_2 {
  public final M.k0_2 state;

  @Override public final Object invoke(Object a, Object b) {
    M.q_2 $this$AppButton = (M.q_2) a;
    int $changed = ((Number) b).intValue();
    invoke($this$AppButton, $changed);
    return Y3.A_2.a;
  }

  public final void invoke(M.q_2 $composer, int $changed) {
    if (($changed & 0x3) == 2) {
      M.v_2 composerImpl = (M.v_2) $composer;
      if (composerImpl.I()) {
        composerImpl.X();
        return;
      }
    }
    M.v_2 composerImpl = (M.v_2) $composer;
    composerImpl.d0(1817151440);
    Object value$iv = composerImpl.S();
    // A new StateUpdateAction is built and passed to n0 only when S() returns M.p_2.a. Any other
    // value is reused as the action, so the action is not rebuilt on later calls.
    if (value$iv == M.p_2.a) {
      value$iv = new StateUpdateAction(14, (M.MutableState) state);
      composerImpl.n0(value$iv);
    }
    l4.a_2 action = (l4.a_2) value$iv;
    composerImpl.s(false);
    J.u0_2.TextButton(action, null, false, null, null, null, null, null, null, ComposableSingletons.closeButtonLabel, composerImpl, 805306374, 0x1fe);
  }

  public ActionButton(final M.k0_2 state) {
    super();
    this.state = state;
  }
}
