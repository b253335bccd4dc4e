/*
 * Resume state for owner.loadSceneList: it stores the resumed value, flags itself through
 * loadHistoryStatus and re-enters loadSceneList.
 */
package app.meeting;

public final class LoadSceneListContinuation extends e4.c_2 {
   public AppContainer loadControlCenterRoute;
   public Object result;
   public int loadHistoryStatus;
   public final AppContainer owner;

   public LoadSceneListContinuation(AppContainer owner, c4.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.loadHistoryStatus |= Integer.MIN_VALUE;
      // That call's outcome is returned unchanged, with no wrapping.
      return this.owner.loadSceneList(this);
   }
}
