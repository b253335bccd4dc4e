/*
 * A job that, when enabled is true, runs onTrue and then sets flag to Boolean.TRUE; when enabled
 * is false it does nothing. create copies the three fields for each completion. Unlike the other
 * jobs, invoke returns whatever invokeSuspend returns.
 */
package app.live.ui;

public final class StartFlagJob extends e4.i_2 implements l4.n_2 {
  public final boolean enabled;

  public final l4.a_2 onTrue;

  public final M.k0_2 flag;

  public StartFlagJob(final boolean enabled, final l4.a_2 onTrue, final M.k0_2 flag, final c4.d_2 completion) {
    super(2, completion);
    this.enabled = enabled;
    this.onTrue = onTrue;
    this.flag = flag;
  }

  @Override public final Object invoke(Object a, Object b) {
    return ((StartFlagJob) create((F5.B_2) a, (c4.d_2) b)).invokeSuspend(Y3.A_2.a);
  }

  @Override public final c4.d_2 create(Object value, c4.d_2 completion) {
    l4.a_2 onTrue = this.onTrue;
    M.k0_2 flag = this.flag;
    return new StartFlagJob(enabled, onTrue, flag, completion);
  }

  @Override public final Object invokeSuspend(Object param) {
    d4.a_2 coroutine_suspended = d4.a_2.COROUTINE_SUSPENDED;
    U5.t_2.A0(param);
    Y3.A_2 unit = Y3.A_2.a;
    if (!enabled) {
      return unit;
    }
    // onTrue runs before the flag is written, so if onTrue throws, flag keeps its previous value.
    onTrue.invoke();
    Boolean value = Boolean.TRUE;
    flag.setValue(value);
    return unit;
  }
}
