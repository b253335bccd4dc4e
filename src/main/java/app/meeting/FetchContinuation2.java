/*
 * Continuation for SceneRepository.loadShopCatalogCached that stores the resume value, sets the
 * top bit of label and calls loadShopCatalogCached again with 0 and itself.
 */
package app.meeting;

public final class FetchContinuation2 extends e4.c_2 {
    public SceneRepository L$0;
    public Object result;
    public int label;
    public final SceneRepository this$0;

    public FetchContinuation2(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(continuation);
        this.this$0 = sceneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loadShopCatalogCached = this.this$0.loadShopCatalogCached(0L, this);
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        // The suspended marker is returned bare so the caller sees the suspension; any finished
        // value is wrapped in Y3.m_2.
        if (loadShopCatalogCached == coroutineSingletons) {
            obj2 = coroutineSingletons;
        } else {
            obj2 = new Y3.m_2(loadShopCatalogCached);
        }
        return obj2;
    }
}
