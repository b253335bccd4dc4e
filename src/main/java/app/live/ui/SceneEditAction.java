/*
 * Click handler that calls SceneManagerDialogKt.applySceneToFields with seven captured
 * MutableState holders, a name, an item list and the captured SceneUi.
 */
package app.live.ui;

import M.MutableState;
import Y3.Unit;
import l4.Function0;

import java.util.List;

public final class SceneEditAction implements Function0 {
    public final SceneUi scene;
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
     * The MutableState parameters come first and the SceneUi last, although the field scene is
     * assigned first; call sites must follow the parameter order, not the field order.
     */
    public SceneEditAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, String str, List list, SceneUi sceneUi) {
        this.scene = sceneUi;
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
        // The captured scene is forwarded as the last argument; if a caller stored null there,
        // this call becomes identical to SceneActionRunner's.
        SceneManagerDialogKt.applySceneToFields(this.nameState, this.contextState, this.sourceState, this.targetState, this.termsState, this.sceneState, this.visibleState, name, items, this.scene);
        return Unit.INSTANCE;
    }
}
