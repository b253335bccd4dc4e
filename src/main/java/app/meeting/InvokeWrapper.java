/*
 * Wraps a no-argument callback and runs it once on each invoke. The kind field is stored but does
 * not change what happens.
 */
package app.meeting;

public final class InvokeWrapper implements l4.Function0 {
    public final int kind;
    public final l4.Function0 action;

    @Override
    public final Object invoke() {
        // All four branches are identical, so any kind value, including negatives, calls action
        // once and returns the same result.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Y3.Unit.a;
            case 1:
                this.action.invoke();
                return Y3.Unit.a;
            case 2:
                this.action.invoke();
                return Y3.Unit.a;
            default:
                this.action.invoke();
                return Y3.Unit.a;
        }
    }

    public InvokeWrapper(l4.Function0 function0, int i) {
        this.kind = i;
        this.action = function0;
    }
}
