/*
 * Continuation for ApiClient2.fetchData. It saves the resume value, sets the top bit of label and
 * calls fetchData again with itself. A finished result is wrapped in Y3.m_2, while the suspended
 * marker is returned unwrapped.
 */
package app.meeting;

public final class ServiceContinuation extends e4.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 this$0;

    public ServiceContinuation(ApiClient2 apiClient2, c4.d_2 continuation) {
        super(continuation);
        this.this$0 = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchData = this.this$0.fetchData(this);
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        if (fetchData == coroutineSingletons) {
            obj2 = coroutineSingletons;
        } else {
            obj2 = new Y3.m_2(fetchData);
        }
        return obj2;
    }
}
