/*
 * Action that steps a shared counter by one: variant 1 steps down, every other variant steps up.
 */
package app.meeting;

public final class CounterStepAction implements l4.a_2 {
   public final int variant;
   public final M.p0_2 counter;

   public CounterStepAction(M.p0_2 counter, int variant) {
      this.variant = variant;
      this.counter = counter;
   }

   @Override
   public final Object invoke() {
      M.p0_2 counter = this.counter;
      switch(this.variant) {
      case 0:
         // e.g. a counter at 3 becomes 4.
         counter.i(counter.h() + 1);
         return Y3.A_2.a;
      case 1:
         // never goes below one
         if (counter.h() > 1) {
            // e.g. 2 becomes 1, while a counter at 1 or lower is left as it is.
            counter.i(counter.h() - 1);
         }
         return Y3.A_2.a;
      case 2:
         counter.i(counter.h() + 1);
         return Y3.A_2.a;
      case 3:
         counter.i(counter.h() + 1);
         return Y3.A_2.a;
      case 4:
         counter.i(counter.h() + 1);
         return Y3.A_2.a;
      default:
         counter.i(counter.h() + 1);
         return Y3.A_2.a;
      }
   }
}
