/*
 * No-argument callback that reports how far current has moved past start, but only once that
 * distance reaches threshold.
 */
package app.billing;

import Y3.Unit;
import l4.Function0;
import l4.k_2;

public final class CountdownCallback implements Function0 {
    public final int current;
    public final int start;
    public final int threshold;
    public final k_2 onReached;

    public CountdownCallback(int j, int i, int j1, k_2 function1) {
        this.current = j;
        this.start = i;
        this.threshold = j1;
        this.onReached = function1;
    }
    @Override
    public final Object invoke() {
        // The test uses >=. With current 10 and start 4 the difference is 6: threshold 6 sends 6
        // to onReached.a, while threshold 7 sends nothing. The int subtraction can wrap on extreme
        // values.
        int i = current - start;
        if (i >= threshold) {
            Integer remaining = i;
            onReached.a(remaining);
        }
        return Unit.INSTANCE;
    }
}
