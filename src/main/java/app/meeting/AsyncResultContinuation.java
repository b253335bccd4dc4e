/*
 * Resumes by calling U5.m_2.P0 with four null arguments and itself. COROUTINE_SUSPENDED is
 * returned unchanged, and any other return is wrapped in a new Y3.m_2.
 */
package app.meeting;

/** 挂起续体：恢复时重新进入挂起调用，并把非挂起结果包装为 Result。 */
public final class AsyncResultContinuation extends e4.c_2 {
    public Object subject;
    public l4.k_2 firstAction;
    public l4.k_2 secondAction;
    public Object result;
    public int label;

    public AsyncResultContinuation(c4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= 0x80000000;
        Object async = U5.m_2.P0(null, null, null, null, this);
        return async == d4.a_2.COROUTINE_SUSPENDED ? async : new Y3.m_2(async);
    }
}
