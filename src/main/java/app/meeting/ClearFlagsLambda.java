/*
 * Two-argument suspend lambda that, when run, sets errorState to false and clears state to null in
 * one step, finishing without suspending.
 */
package app.meeting;

import java.util.List;

public final class ClearFlagsLambda extends e4.i_2 implements l4.n_2 {
   public final M.k0_2 errorState;
   public final M.k0_2 state;

   public ClearFlagsLambda(M.k0_2 errorState, M.k0_2 state, c4.d_2 completion) {
      super(2, completion);
      this.errorState = errorState;
      this.state = state;
   }

   @Override
   public final c4.d_2 create(Object scope, c4.d_2 completion) {
      // Each copy is bound to the new completion but shares the same two state holders, so every
      // run writes to the same state.
      return new ClearFlagsLambda(this.errorState, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke builds a fresh instance and runs its body at once, returning the same value it
      // passes in.
      ClearFlagsLambda lambda = (ClearFlagsLambda)this.create((F5.B_2)scope, (c4.d_2)completion);
      Object unit = Y3.A_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U5.t_2.A0(result);
      List tabs = AppRoutes.tabs;
      this.errorState.setValue(Boolean.FALSE);
      this.state.setValue(null);
      return Y3.A_2.a;
   }
}
