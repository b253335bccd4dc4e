/*
 * Draws a counter of the form length/maxLength from the String held in state. For example, "hello"
 * with maxLength 200 shows "5/200".
 */
package app.live.ui;

public final class CharCountLabel implements l4.n_2 {
  public final int maxLength;

  public final M.k0_2 state;

  public CharCountLabel(final int maxLength, final M.k0_2 state) {
    super();
    this.maxLength = maxLength;
    this.state = state;
  }

  @Override public final Object invoke(Object a, Object b) {
    M.q_2 $composer = (M.q_2) a;
    int $changed = ((Number) b).intValue();
    invoke($composer, $changed);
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
    // The length is not capped, so a 210-character value shows "210/200". A null or non-String
    // state value makes this line throw.
    J.z7.Text__4IGK_g(((String) state.getValue()).length() + "/" + maxLength, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 0x1fffe);
  }
}
