/*
 * Holds one SceneRepository reference, set at construction and never reassigned.
 */
package app.meeting;

public final class StateHolder {
    public final SceneRepository viewModel;

    public StateHolder(SceneRepository sceneRepository) {
        this.viewModel = sceneRepository;
    }
}
