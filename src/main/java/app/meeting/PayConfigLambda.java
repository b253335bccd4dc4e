/*
 * One-argument suspend lambda that returns the shop ETag from a snapshot of the container's
 * analytics cache.
 */
package app.meeting;

public final class PayConfigLambda extends e4.i_2 implements l4.k_2 {
   public final AppContainer container;

   public PayConfigLambda(AppContainer container, c4.d_2 completion) {
      super(1, completion);
      this.container = container;
   }

   @Override
   public final Object a(Object completion) {
      // Binds a copy to the completion and runs its body at once, so a new snapshot is taken per
      // call.
      return ((PayConfigLambda)this.create((c4.d_2)completion)).invokeSuspend(Y3.A_2.a);
   }

   @Override
   public final c4.d_2 create(c4.d_2 completion) {
      return new PayConfigLambda(this.container, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U5.t_2.A0(result);
      return this.container.getAnalyticsHolder().cache.snapshot().shopEtag;
   }
}
