/*
 * A shared singleton that draws the fixed Chinese title "AI 助手" with Text__4IGK_g. The untyped
 * invoke casts its two arguments and hands them to the typed invoke.
 */
package app.live.ui;

public final class AiAssistantTitle implements l4.n_2 {
  public static final AiAssistantTitle INSTANCE = new AiAssistantTitle();

  @Override public final Object invoke(Object o, Object $composer) {
    M.q_2 $this$lambda = (M.q_2) o;
    int $force = ((Number) $composer).intValue();
    invoke($this$lambda, $force);
    return Y3.A_2.a;
  }

  public final void invoke(M.q_2 $composer, int $changed) {
    // When the low two bits of $changed are 2 (for example $changed 6) and I() is true, X() runs
    // and no text is drawn.
    if (($changed & 0x3) == 2) {
      M.v_2 composerImpl = (M.v_2) $composer;
      if (composerImpl.I()) {
        composerImpl.X();
        return;
      }
    }
    J.z7.Text__4IGK_g("AI 助手", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 0x1fffe);
  }
}
