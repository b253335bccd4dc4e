/*
 * Resume state for AppRoutes.loadItems; on resume it stores the value and re-enters loadItems with
 * itself.
 */
package app.meeting;

public final class LoadItemsContinuation extends e4.c_2 {
   public M.k0_2 result;
   public Object state;
   public int label;

   public LoadItemsContinuation(c4.d_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object state) {
      this.state = state;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      return AppRoutes.loadItems(null, null, this);
   }
}
