/*
 * Keeps the suspended state of SceneRepository.deleteScene. invokeSuspend stores the incoming
 * result, sets the top bit of label and re-enters deleteScene(null, this) with this same object.
 */
package app.meeting;

public final class ContinuationRunner extends e4.c_2 {
    public SceneRepository savedOwner;
    public Object result;
    public int label;
    public final SceneRepository owner;

    public ContinuationRunner(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(continuation);
        this.owner = sceneRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteScene(null, this);
    }
}
