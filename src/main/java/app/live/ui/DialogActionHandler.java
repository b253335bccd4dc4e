/*
 * Redraws the engine status lines from six values captured at construction, plus the composer and
 * changed. Kind 0 calls LiveScreenKt.engineStatusLinesCopy and any other kind calls
 * LiveScreenKt.engineStatusLines. Both calls get the same arguments in the same order.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import l4.Function2;

public final class DialogActionHandler implements Function2 {
    public final int kind;
    public final boolean running;
    public final Integer statusCode;
    public final String statusText;
    public final boolean connected;
    public final Integer primaryValue;
    public final Integer secondaryValue;
    public final int changed;

    /**
     * Parameter order differs from field order: i becomes changed, and i2, the last parameter,
     * becomes kind.
     */
    public DialogActionHandler(boolean z, Integer num, String str, boolean z2, Integer num2, Integer num3, int i, int i2) {
        this.kind = i2;
        this.running = z;
        this.statusCode = num;
        this.statusText = str;
        this.connected = z2;
        this.primaryValue = num2;
        this.secondaryValue = num3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                Integer num = this.secondaryValue;
                int i = this.changed;
                // The second argument is unboxed only for its cast and otherwise ignored; changed
                // is passed through unaltered, unlike the callbacks here that first OR it with 1.
                LiveScreenKt.engineStatusLinesCopy(this.running, this.statusCode, this.statusText, this.connected, this.primaryValue, num, composer, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                Integer num2 = this.secondaryValue;
                int i2 = this.changed;
                LiveScreenKt.engineStatusLines(this.running, this.statusCode, this.statusText, this.connected, this.primaryValue, num2, composer2, i2);
                return Unit.INSTANCE;
        }
    }
}
