/*
 * Continuation for SceneRepository.completeSceneWithAi. It stores the resume value, sets the top
 * bit of label and calls completeSceneWithAi again with three nulls and itself.
 */
package app.meeting;

public final class RequestContinuation extends e4.c_2 {
    public SceneRepository L$0;
    public Object result;
    public int label;
    public final SceneRepository this$0;

    public RequestContinuation(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(continuation);
        this.this$0 = sceneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object completeSceneWithAi = this.this$0.completeSceneWithAi(null, null, null, this);
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        // Only a finished result is wrapped in Y3.m_2; the suspended marker is returned bare, as
        // in FetchContinuation2 and ServiceContinuation.
        if (completeSceneWithAi == coroutineSingletons) {
            obj2 = coroutineSingletons;
        } else {
            obj2 = new Y3.m_2(completeSceneWithAi);
        }
        return obj2;
    }
}
