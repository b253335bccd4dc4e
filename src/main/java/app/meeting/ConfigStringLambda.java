/*
 * One-argument suspend lambda that reads the hot ETag value from the container's analytics cache
 * each time it runs.
 */
package app.meeting;

public final class ConfigStringLambda extends e4.i_2 implements l4.k_2 {
   public final AppContainer container;

   public ConfigStringLambda(AppContainer container, c4.d_2 completion) {
      super(1, completion);
      this.container = container;
   }

   @Override
   public final Object a(Object completion) {
      // Binds a copy to the completion and runs its body directly, so the value is read fresh on
      // every call.
      return ((ConfigStringLambda)this.create((c4.d_2)completion)).invokeSuspend(Y3.A_2.a);
   }

   @Override
   public final c4.d_2 create(c4.d_2 completion) {
      return new ConfigStringLambda(this.container, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U5.t_2.A0(result);
      // A null value passes the cast and is returned as null.
      return (String) this.container.getAnalyticsHolder().cache.hotEtag.getValue();
   }
}
