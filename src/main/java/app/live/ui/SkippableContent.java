/*
 * A singleton body that never draws anything. Its only call is X(), made when $changed & 3 is 2
 * and I() is true.
 */
package app.live.ui;

public final class SkippableContent implements l4.n_2 {
  public static final SkippableContent INSTANCE = new SkippableContent();

  @Override public final Object invoke(Object o, Object $composer) {
    M.q_2 $this$lambda = (M.q_2) o;
    int $force = ((Number) $composer).intValue();
    invoke($this$lambda, $force);
    return Y3.A_2.a;
  }

  public final void invoke(M.q_2 $composer, int $changed) {
    if (($changed & 0x3) == 2) {
      M.v_2 composerImpl = (M.v_2) $composer;
      if (composerImpl.I()) {
        composerImpl.X();
      }
    }
  }
}
