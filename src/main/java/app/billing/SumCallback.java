/*
 * No-argument callback that passes the boxed sum of left and right to onResult.a; 3 and 4 give 7,
 * and int overflow wraps without error.
 */
package app.billing;

import Y3.Unit;
import l4.Function0;
import l4.k_2;

public final class SumCallback implements Function0 {
    public final k_2 onResult;
    public final int left;
    public final int right;

    public SumCallback(int i, int j, k_2 function1) {
        this.onResult = function1;
        this.left = i;
        this.right = j;
    }
    @Override
    public final Object invoke() {
        Integer sum = left + right;
        onResult.a(sum);
        return Unit.INSTANCE;
    }
}
