/*
 * Keeps the SceneRepository given at construction. On resume it records the value in result, sets
 * the sign bit of label and returns conversionImpact called with 0L and itself.
 */
package app.meeting;

/** 挂起续体：恢复时重新进入 SceneRepository.conversionImpact。 */
public final class TimedLoadContinuation extends e4.c_2 {
    public SceneRepository repository;
    public Object result;
    public int label;
    public final SceneRepository owner;

    public TimedLoadContinuation(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(continuation);
        this.owner = sceneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.conversionImpact(0L, this);
    }
}
