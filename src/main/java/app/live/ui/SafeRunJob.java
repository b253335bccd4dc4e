/*
 * A job that calls task.b() once per run. create copies task into a new job and keeps the value it
 * is given in item. invoke runs create and then invokeSuspend, returning Y3.A_2.a.
 */
package app.live.ui;

public final class SafeRunJob extends e4.i_2 implements l4.n_2 {
  public Object item;

  public final d0.o_2 task;

  public SafeRunJob(d0.o_2 task, c4.d_2 completion) {
    super(2, completion);
    this.task = task;
  }

  @Override public final c4.d_2 create(Object value, c4.d_2 completion) {
    SafeRunJob obj = new SafeRunJob(task, completion);
    obj.item = value;
    return obj;
  }

  @Override public final Object invoke(Object a, Object b) {
    SafeRunJob job = (SafeRunJob) create((F5.B_2) a, (c4.d_2) b);
    Y3.A_2 unit = Y3.A_2.a;
    job.invokeSuspend(unit);
    return unit;
  }

  @Override public final Object invokeSuspend(Object param) {
    d4.a_2 coroutine_suspended = d4.a_2.COROUTINE_SUSPENDED;
    U5.t_2.A0(param);
    F5.B_2 scope = (F5.B_2) item;
    d0.o_2 task = this.task;
    // Failures of the task are captured and ignored
    try {
      task.b();
    } catch (Throwable e) {
      // The value from m(e) is dropped, so invokeSuspend returns Y3.A_2.a whether or not b()
      // threw.
      U5.t_2.m(e);
    }
    return Y3.A_2.a;
  }
}
