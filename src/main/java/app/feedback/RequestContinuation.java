/*
 * Continuation used to resume FeedbackRepository.request. It stores the resumed value and calls
 * request again, passing itself.
 */
package app.feedback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation extends ContinuationImpl {
    public final FeedbackRepository owner;
    public Object result;
    public int signalsChanged;
    public RequestContinuation(FeedbackRepository fb, Continuation continuation) {
        super(continuation);
        owner = fb;
    }
    @Override
    public final Object invokeSuspend(Object itemsOrError) {
        result = itemsOrError;
        // Sets the sign bit of signalsChanged before re-entering request with null and this
        // continuation.
        signalsChanged |= Integer.MIN_VALUE;
        Object outcome = owner.request(null, this);
        // The suspension marker is passed up unchanged; any other outcome is wrapped in a new
        // Y3.m_2.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Y3.m_2(outcome);
    }
}
