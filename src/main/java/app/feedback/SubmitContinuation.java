/*
 * Continuation that holds the state of FeedbackRepository.submit across suspensions. That state is
 * loop values such as items, iterator, item, index and count, plus name, text, value, extra, flag,
 * repository and the last result.
 */
package app.feedback;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitContinuation extends ContinuationImpl {
    public final FeedbackRepository owner;
    public String name;
    public Object value;
    public int index;
    public int count;
    public String text;
    public Object extra;
    public List items;
    public FeedbackRepository repository;
    public boolean flag;
    public Iterator iterator;
    public Object item;
    public Object result;
    public int label;
    public SubmitContinuation(FeedbackRepository fb, Continuation continuation) {
        super(continuation);
        owner = fb;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets the sign bit of label. It then re-enters submit with
        // null or false arguments and this continuation, and passes up whatever submit returns.
        this.label |= Integer.MIN_VALUE;
        return owner.submit(null, null, null, false, null, this);
    }

}
