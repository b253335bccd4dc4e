/*
 * Waits briefly for AuthFlows.token to be set, checking it in a loop and returning the first
 * non-null value seen. After about 500 ms of 25 ms sleeps, it returns whatever the field holds at
 * that point, which may still be null.
 */
package app.meeting;

import app.auth.AuthFlows;

public final class PollResultLambda extends e4.i_2 implements l4.n_2 {
    public final long timeoutMillis;

    public PollResultLambda(c4.d_2 continuation) {
        super(2, continuation);
        this.timeoutMillis = 500L;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new PollResultLambda(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PollResultLambda) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
            U5.t_2.A0(obj);
            // Poll every 25 ms for the token until the timeout runs out
            for (long elapsed = 0L; elapsed < this.timeoutMillis; elapsed += 25L) {
                String token = AuthFlows.token;
                if (token != null) {
                    return token;
                }
                // The loop runs at most 20 times (elapsed 0, 25, ... 475) and sleeps on the
                // calling thread between checks.
                Thread.sleep(25L);
            }
            return AuthFlows.token;
        } catch (Throwable throwable) {
            // Any throwable, for example an InterruptedException from sleep, is rethrown unchanged
            // through sneakyThrow rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception leave invokeSuspend without a throws clause.
        throw (T) thrown;
    }
}
