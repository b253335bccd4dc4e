/*
 * Renders a TextButton with the painter built from LangPickerIcon.icon and the shared
 * saveButtonLabel. Its click action is a ConfirmEditAction made from onClick, state and textState
 * with the extra argument 1. The action is looked up with S() and stored with n0 between d0(...)
 * and s(false), so it is reused across calls.
 */
package app.live.ui;

import app.glossary.ui.ConfirmEditAction;
import app.ui.LangPickerIcon;

public final class TextButtonContent2 implements l4.n_2 {
  public final l4.k_2 onClick;

  public final M.k0_2 state;

  public final M.k0_2 textState;

  public TextButtonContent2(final l4.k_2 onClick, final M.k0_2 state, final M.k0_2 textState) {
    super();
    this.onClick = onClick;
    this.state = state;
    this.textState = textState;
  }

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
    y.d_2 painter = y.e_2.a(LangPickerIcon.icon);
    M.v_2 composerImpl = (M.v_2) $composer;
    composerImpl.d0(-2034297429);
    l4.k_2 onClick = this.onClick;
    // Only onClick goes through h, so while onClick is unchanged the stored action keeps the state
    // and textState it was first built with.
    boolean changed = composerImpl.h(onClick);
    Object value$iv = composerImpl.S();
    // Recreate the click action when the callback changed or nothing is remembered yet
    if (changed || value$iv == M.p_2.a) {
      value$iv = new ConfirmEditAction(onClick, state, textState, 1);
      composerImpl.n0(value$iv);
    }
    l4.a_2 action = (l4.a_2) value$iv;
    composerImpl.s(false);
    J.u0_2.TextButton(action, null, false, painter, null, null, null, null, null, ComposableSingletons.saveButtonLabel, composerImpl, 805306368, 502);
  }
}
