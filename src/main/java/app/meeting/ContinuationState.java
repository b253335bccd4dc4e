/*
 * Holds the suspend state of SummaryApi.summarize: the result and label survive between
 * suspensions here. invokeSuspend re-enters summarize with this object as its continuation and
 * null as the first argument.
 */
package app.meeting;

public final class ContinuationState extends e4.ContinuationImpl {
    public Object result;
    public int label;
    public final SummaryApi api;

    public ContinuationState(SummaryApi summaryApi, c4.Continuation continuation) {
        super(continuation);
        this.api = summaryApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.api.summarize(null, this);
    }
}
