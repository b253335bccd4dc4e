/*
 * Keeps its ServerSceneApi. On resume it records the value, sets the sign bit of label and calls
 * fetchScene with null and itself. COROUTINE_SUSPENDED is returned as is, and anything else is
 * wrapped in a new Y3.m_2.
 */
package app.meeting;

/** 挂起续体：恢复时重新进入 ServerSceneApi.fetchScene，并把非挂起结果包装为 Result。 */
public final class SuspendDelegateContinuation extends e4.c_2 {
    public Object result;
    public int label;
    public final ServerSceneApi owner;

    public SuspendDelegateContinuation(ServerSceneApi serverSceneApi, c4.d_2 continuation) {
        super(continuation);
        this.owner = serverSceneApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        Object fetchScene = this.owner.fetchScene(null, this);
        return fetchScene == d4.a_2.COROUTINE_SUSPENDED ? fetchScene : new Y3.m_2(fetchScene);
    }
}
