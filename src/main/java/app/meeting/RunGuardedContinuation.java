package app.meeting;

/**
 * Holds the resume state for owner.runGuarded and re-enters runGuarded with itself when resumed.
 */
public final class RunGuardedContinuation extends e4.c_2 {
   public AppContainer loadBannerList;
   public l4.k_2 action;
   public Object result;
   public int label;
   public final AppContainer owner;

   public RunGuardedContinuation(AppContainer owner, c4.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.owner.runGuarded(null, this);
      // A suspension marker goes up unchanged; any other outcome is wrapped in a new Y3.m_2.
      if (outcome == d4.a_2.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new Y3.m_2(outcome);
   }
}
