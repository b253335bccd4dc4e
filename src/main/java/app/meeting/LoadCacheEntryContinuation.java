/*
 * Holds the resume state for owner.loadCacheEntry and re-enters that method with itself when
 * resumed.
 */
package app.meeting;

public final class LoadCacheEntryContinuation extends e4.c_2 {
   public AppContainer container;
   public String key;
   public Object result;
   public int label;
   public final AppContainer owner;

   public LoadCacheEntryContinuation(AppContainer owner, c4.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      // The call's return value, including a suspension marker, is passed up without wrapping.
      return this.owner.loadCacheEntry(null, 0L, this);
   }
}
