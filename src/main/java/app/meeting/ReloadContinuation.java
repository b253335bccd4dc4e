/*
 * Continuation for SceneRepository.refreshShopCatalog. It stores the resume value, sets the top
 * bit of label, calls refreshShopCatalog again with false and itself, and returns that call's
 * result as it is.
 */
package app.meeting;

public final class ReloadContinuation extends e4.c_2 {
    public SceneRepository L$0;
    public Object result;
    public int label;
    public final SceneRepository this$0;

    public ReloadContinuation(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(continuation);
        this.this$0 = sceneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshShopCatalog(false, this);
    }
}
