/*
 * Tap handler that starts a purchase: it moves purchaseState to PAYING, then launches a
 * StartPurchaseLambda on the scope with all the captured holders, including purchaseState.
 */
package app.meeting;

import app.billing.PaymentState;

public final class PayingStateAction implements l4.a_2 {
   public final F5.B_2 scope;
   public final M.k0_2 purchaseState;
   public final AppContainer container;
   public final boolean payFlag;
   public final M.p0_2 quantity;
   public final M.k0_2 activeProduct;
   public final M.k0_2 messageState;
   public final M.p0_2 attempts;

   public PayingStateAction(F5.B_2 scope, M.k0_2 purchaseState, AppContainer container, boolean payFlag, M.p0_2 quantity, M.k0_2 activeProduct, M.k0_2 messageState, M.p0_2 attempts) {
      this.scope = scope;
      this.purchaseState = purchaseState;
      this.container = container;
      this.payFlag = payFlag;
      this.quantity = quantity;
      this.activeProduct = activeProduct;
      this.messageState = messageState;
      this.attempts = attempts;
   }

   @Override
   public final Object invoke() {
      M.k0_2 state = this.purchaseState;
      PaymentState current = (PaymentState) state.getValue();
      // ignores taps while a payment is already running
      if (current != PaymentState.PAYING) {
         // PAYING is set before the launch, so any later invoke sees PAYING and does nothing, even
         // if the launched work has not run yet.
         state.setValue(PaymentState.PAYING);
         StartPurchaseLambda purchase = new StartPurchaseLambda(this.container, this.payFlag, this.quantity, this.activeProduct, this.messageState, state, this.attempts, null);
         // invoke returns right after launching and does not wait for the purchase.
         F5.E_2.u(this.scope, null, null, purchase, 3);
      }

      return Y3.A_2.a;
   }
}
