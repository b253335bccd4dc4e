/*
 * Holds the resume state for a suspended updateScene call and re-enters updateScene with itself
 * when resumed.
 */
package app.meeting;

public final class UpdateSceneContinuation extends e4.c_2 {
   public Object result;
   public int label;
   public final ServerSceneApi api;

   public UpdateSceneContinuation(ServerSceneApi api, c4.d_2 completion) {
      super(completion);
      this.api = api;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.api.updateScene(null, null, null, this);
      // A suspension marker goes up unchanged; any other outcome is wrapped in a new Y3.m_2.
      if (outcome == d4.a_2.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new Y3.m_2(outcome);
   }
}
