/*
 * Text button that passes onClick straight to TextButton with no modifier. Its label comes from
 * ComposableLambdaCache.callbackButtonContent.
 */
package app.meeting.ui;

public final class CallbackButton implements l4.n_2 {
    public final l4.a_2 onClick;

    public CallbackButton(l4.a_2 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Skips drawing when the low two bits of changed are 2 and I() is true; X() runs before
        // the early return.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        U.b_2 content = ComposableLambdaCache.callbackButtonContent;
        J.u0_2.TextButton(onClick, null, false, null, null, null, null, null, null, content, composer, 805306368, 510);
    }
}
