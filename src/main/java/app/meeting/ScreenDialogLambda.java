/*
 * Content callback that picks a shop screen by variant: 0 draws the shop route, 1 the shop item
 * route, any other the shop catalog route. Each gets the same container, action and errView.
 */
package app.meeting;

public final class ScreenDialogLambda implements l4.n_2 {
   public final int variant;
   public final AppContainer container;
   public final l4.a_2 action;
   public final String errView;
   public final int changed;
   public final int defaults;

   public ScreenDialogLambda(AppContainer container, l4.a_2 action, String errView, int changed, int defaults, int variant) {
      this.variant = variant;
      this.container = container;
      this.action = action;
      this.errView = errView;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      switch(this.variant) {
      case 0:
         // changed is forwarded as captured, unlike DialogRouteLambda, which adjusts it first.
         AppRoutes.showShopRoute(this.container, this.action, this.errView, (M.q_2)composer, this.changed, this.defaults);
         return Y3.A_2.a;
      case 1:
         AppRoutes.showShopItemRoute(this.container, this.action, this.errView, (M.q_2)composer, this.changed, this.defaults);
         return Y3.A_2.a;
      default:
         AppRoutes.showShopCatalogRoute(this.container, this.action, this.errView, (M.q_2)composer, this.changed, this.defaults);
         return Y3.A_2.a;
      }
   }
}
