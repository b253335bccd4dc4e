/*
 * Stores the arguments of LiveScreenKt.primaryActionButton and, on invoke, calls it with the given
 * composer, passing $$changed and $force as stored.
 */
package app.live.ui;

public final class ScreenAction implements l4.n_2 {
  public final String text;

  public final boolean enabled;

  public final l4.a_2 onClick;

  public final Y.r_2 config;

  public final int $$changed;

  public final int $force;

  public ScreenAction(final String text, final boolean enabled, final l4.a_2 onClick, final Y.r_2 config, final int $$changed, final int $force) {
    super();
    this.text = text;
    this.enabled = enabled;
    this.onClick = onClick;
    this.config = config;
    this.$$changed = $$changed;
    this.$force = $force;
  }

  @Override public final Object invoke(Object a, Object b) {
    M.q_2 p0 = (M.q_2) a;
    ((Integer) b).getClass();
    int changed = this.$$changed;
    int force = this.$force;
    LiveScreenKt.primaryActionButton(text, enabled, onClick, config, p0, changed, force);
    return Y3.A_2.a;
  }
}
