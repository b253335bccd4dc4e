/*
 * Content callback that draws the history route for variant 0 and the auth route for any other
 * variant, passing the container and action through.
 */
package app.meeting;

public final class ScreenBlockLambda implements l4.n_2 {
   public final int variant;
   public final AppContainer container;
   public final l4.a_2 action;
   public final int changed;
   public final int defaults;

   public ScreenBlockLambda(AppContainer container, l4.a_2 action, int changed, int defaults, int variant) {
      this.variant = variant;
      this.container = container;
      this.action = action;
      this.changed = changed;
      this.defaults = defaults;
   }

   /**
    * The second argument is not read; the captured changed and defaults values are passed instead.
    */
   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      M.q_2 currentComposer = (M.q_2) composer;
      switch (this.variant) {
      case 0:
         AppRoutes.showHistoryRoute(this.container, this.action, currentComposer, this.changed, this.defaults);
         return Y3.A_2.a;
      default:
         AppRoutes.showAuthRoute(this.container, this.action, currentComposer, this.changed, this.defaults);
         return Y3.A_2.a;
      }
   }
}
