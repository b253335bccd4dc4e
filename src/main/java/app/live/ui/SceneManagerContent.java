/*
 * Builds the scene manager's list for the composer: the constructor stores the callbacks, the
 * scene data and the editor's draft states, and each invocation hands them to the
 * SceneManagerContent composable. The stored order and the call's order differ, so every state
 * must be matched to its parameter by name.
 */
package app.live.ui;

import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import l4.Function0;
import l4.Function2;

import java.util.List;

/**
 * The scene manager's list, as ThemedSurfaceContent captures it (SceneManagerDialog's order), drawn
 * by the SceneManagerContent composable (its own parameter order).
 */
public final class SceneManagerContent implements Function2 {
    /**
     * Called by the list to close the manager.
     */
    public final Function0 onClose;
    public final String defaultContext;
    public final List currentTerms;
    public final List scenes;
    /**
     * The editor's states, owned by the caller and shared with it; the list reads and writes them
     * in place.
     */
    public final MutableState editingScene;
    public final MutableState editorOpen;
    public final MutableState draftName;
    public final MutableState draftContext;
    public final MutableState draftNewTerm;
    public final MutableState draftTerms;
    public final MutableState draftAiEnrich;
    public final Function1 onSelect;
    public final String selectedId;

    public SceneManagerContent(Function0 function0, String str, List list, List list2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, Function1 function1, String str2) {
        this.onClose = function0;
        this.defaultContext = str;
        this.currentTerms = list;
        this.scenes = list2;
        this.editingScene = mutableState;
        this.editorOpen = mutableState2;
        this.draftName = mutableState3;
        this.draftContext = mutableState4;
        this.draftNewTerm = mutableState5;
        this.draftTerms = mutableState6;
        this.draftAiEnrich = mutableState7;
        this.onSelect = function1;
        this.selectedId = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The composer calls with a boxed change mask; drawing is done by the typed overload, and
        // this returns Unit.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits read 2 and the composer's I() check holds, X() runs and nothing is
        // drawn. Any other mask, such as 3, always draws.
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The order is swapped against the fields: editorOpen comes before editingScene,
        // draftTerms before draftContext, draftAiEnrich before draftNewTerm. Keep this order when
        // adding a parameter.
        SceneManagerContentKt.SceneManagerContent(this.onClose, this.defaultContext, this.currentTerms, this.scenes, this.editorOpen, this.editingScene, this.draftName, this.draftTerms, this.draftContext, this.draftAiEnrich, this.draftNewTerm, this.onSelect, this.selectedId, composer, 0, 0);
    }
}
