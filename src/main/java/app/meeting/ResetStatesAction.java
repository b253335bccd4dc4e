/*
 * Action over three state holders whose variant picks one of four fixed assignments. Variant 0
 * sets firstState true, secondState to IDLE and clears thirdState. Variant 1 clears firstState,
 * sets secondState to IDLE and thirdState true. Variants 2 and above blank the first two and set
 * the third true. Each variant writes different value types, so the holders passed in must match
 * the variant used.
 */
package app.meeting;

import app.billing.PaymentState;

public final class ResetStatesAction implements l4.a_2 {
   public final int variant;
   public final M.k0_2 firstState;
   public final M.k0_2 secondState;
   public final M.k0_2 thirdState;

   public ResetStatesAction(M.k0_2 firstState, M.k0_2 secondState, M.k0_2 thirdState, int variant) {
      this.variant = variant;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdState = thirdState;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         return this.showAndClearResult();
      case 1:
         return this.hideAndMarkDone();
      case 2:
         return this.clearFields();
      default:
         return this.resetFields();
      }
   }

   /**
    * Same IDLE reset as showAndClearResult, but the flag and the cleared value trade places.
    */
   private final Object hideAndMarkDone() {
      this.firstState.setValue(null);
      this.secondState.setValue(PaymentState.IDLE);
      this.thirdState.setValue(Boolean.TRUE);
      return Y3.A_2.a;
   }

   private final Object showAndClearResult() {
      this.firstState.setValue(Boolean.TRUE);
      this.secondState.setValue(PaymentState.IDLE);
      this.thirdState.setValue(null);
      return Y3.A_2.a;
   }

   /**
    * Makes the same assignments as clearFields, so variant 2 and any higher variant act alike.
    */
   private final Object resetFields() {
      this.firstState.setValue("");
      this.secondState.setValue("");
      this.thirdState.setValue(Boolean.TRUE);
      return Y3.A_2.a;
   }

   private final Object clearFields() {
      this.firstState.setValue("");
      this.secondState.setValue("");
      this.thirdState.setValue(Boolean.TRUE);
      return Y3.A_2.a;
   }
}
