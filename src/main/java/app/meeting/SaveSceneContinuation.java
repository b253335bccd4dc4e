package app.meeting;

/**
 * Holds the resume state for owner.saveScene and re-enters saveScene with itself when resumed.
 */
public final class SaveSceneContinuation extends e4.c_2 {
   public AppContainer container;
   public Object result;
   public int label;
   public final AppContainer owner;

   public SaveSceneContinuation(AppContainer owner, c4.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      // The outcome, including a suspension marker, is returned without wrapping.
      return this.owner.saveScene(null, null, null, null, false, this);
   }
}
