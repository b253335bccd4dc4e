/*
 * Click handler that calls SceneManagerDialogKt.applySceneToFields with seven captured
 * MutableState holders, a name and an item list, passing null as the final scene argument.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import l4.Function0;

import java.util.List;

public final class SceneActionRunner implements Function0 {
    public final String name;
    public final List items;
    public final MutableState nameState;
    public final MutableState contextState;
    public final MutableState sourceState;
    public final MutableState targetState;
    public final MutableState termsState;
    public final MutableState sceneState;
    public final MutableState visibleState;

    /**
     * The seven MutableState parameters are stored in order and forwarded in that same order, so
     * swapping two at the call site swaps what each holder receives.
     */
    public SceneActionRunner(String str, List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.name = str;
        this.items = list;
        this.nameState = mutableState;
        this.contextState = mutableState2;
        this.sourceState = mutableState3;
        this.targetState = mutableState4;
        this.termsState = mutableState5;
        this.sceneState = mutableState6;
        this.visibleState = mutableState7;
    }

    @Override
    public final Object invoke() {
        String name = this.name;
        List items = this.items;
        // The null last argument is the only difference from SceneEditAction, whose identical call
        // passes its captured SceneUi instead.
        SceneManagerDialogKt.applySceneToFields(this.nameState, this.contextState, this.sourceState, this.targetState, this.termsState, this.sceneState, this.visibleState, name, items, null);
        return Unit.INSTANCE;
    }
}
