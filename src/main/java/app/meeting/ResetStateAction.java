/*
 * Action that clears three state holders to null and then resets a fourth. Variant 0 puts a new
 * HistorySummaryUi into the fourth holder, and any other variant sets it to null as well.
 */
package app.meeting;

import app.history.HistorySummaryUi;

public final class ResetStateAction implements l4.a_2 {
   public final int variant;
   public final M.k0_2 firstState;
   public final M.k0_2 secondState;
   public final M.k0_2 thirdState;
   public final M.k0_2 stateHolder;

   public ResetStateAction(M.k0_2 firstState, M.k0_2 secondState, M.k0_2 thirdState, M.k0_2 stateHolder, int variant) {
      this.variant = variant;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.stateHolder = stateHolder;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         // In both paths the three states are cleared before the holder is written.
         return this.clearAndResetSummary(this.firstState, this.secondState, this.thirdState, this.stateHolder);
      default:
         return this.clearAll(this.firstState, this.secondState, this.thirdState, this.stateHolder);
      }
   }

   private final Object clearAndResetSummary(M.k0_2 first, M.k0_2 second, M.k0_2 third, M.k0_2 holder) {
      first.setValue(null);
      second.setValue(null);
      third.setValue(null);
      // After this variant the holder is not null, so code reading it gets an object rather than
      // nothing.
      holder.setValue(new HistorySummaryUi(false, null, null, null, null, 1023));
      return Y3.A_2.a;
   }

   /**
    * Leaves all four holders null.
    */
   private final Object clearAll(M.k0_2 first, M.k0_2 second, M.k0_2 third, M.k0_2 holder) {
      first.setValue(null);
      second.setValue(null);
      third.setValue(null);
      holder.setValue(null);
      return Y3.A_2.a;
   }
}
