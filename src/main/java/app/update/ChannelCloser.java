/*
 * Callback that casts its argument to Throwable, calls d() on the held Y5.j_2 and returns Unit,
 * whatever its kind.
 */
package app.update;

import kotlin.Unit;

public final class ChannelCloser implements l4.k_2 {

    public final int kind;

    public final Y5.j_2 cancellable;

    public ChannelCloser(Y5.j_2 cancellable, int kind) {
        this.kind = kind;
        this.cancellable = cancellable;
    }

    @Override
    public final Object a(Object obj) {
        // Both kinds run the same steps. A non-null argument that is not a Throwable throws
        // ClassCastException before d() runs.
        switch (this.kind) {
            case 0: {
                Throwable cause = (Throwable) obj;
                this.cancellable.d();
                return Unit.INSTANCE;
            }
            default: {
                Throwable cause = (Throwable) obj;
                this.cancellable.d();
                return Unit.INSTANCE;
            }
        }
    }
}
