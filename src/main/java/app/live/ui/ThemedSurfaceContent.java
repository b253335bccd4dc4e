/*
 * Draws a Surface with modifier d_2.c and the theme's background colour, with a
 * SceneManagerContent built from the thirteen captured values as its content. The typed invoke
 * does the work; the Object overload casts its arguments and returns Unit. That content is wrapped
 * through U.c_2.rememberComposableLambda with a fixed key before being handed to the Surface.
 */
package app.live.ui;

import J.g7;
import M.Composer;
import M.ComposerImpl;
import androidx.compose.runtime.MutableState;
import Y3.Unit;
import androidx.compose.ui.Modifier;
import app.ui.ThemeAccessors;
import l4.Function0;
import l4.Function2;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ThemedSurfaceContent implements Function2 {
    public final Function0 onDismiss;
    public final String selectedId;
    public final List scenes;
    public final List languages;
    public final MutableState nameState;
    public final MutableState contextState;
    public final MutableState sourceState;
    public final MutableState targetState;
    public final MutableState termsState;
    public final MutableState sceneState;
    public final MutableState visibleState;
    public final Function1 onSelect;
    public final String contextText;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // This is the same skip check as in TextButtonContent: when the low two bits equal 2 and
        // I() returns true, X() is called and the method returns before the Surface is built.
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        Modifier fillElement = androidx.compose.foundation.layout.d_2.c;
        // The background colour is fetched from ThemeAccessors on every run rather than stored in
        // a field.
        long color = ThemeAccessors.INSTANCE.getColors(composer, 0).background;
        // The content lambda is built from all thirteen captured values in the order shown, and
        // SceneManagerContent's constructor must match that order.
        g7.Surface_T9BRK9s(fillElement, null, color, 0L, 0.0f, 0.0f, null, U.c_2.rememberComposableLambda(-1465534734, true, new SceneManagerContent(this.onDismiss, this.selectedId, this.scenes, this.languages, this.nameState, this.contextState, this.sourceState, this.targetState, this.termsState, this.sceneState, this.visibleState, this.onSelect, this.contextText), composer, 54), composer, 12582918, 122);
    }

    /**
     * Parameters map onto fields in declaration order; onSelect is a Function1 and contextText
     * comes last.
     */
    public ThemedSurfaceContent(Function0 function0, String str, List list, List list2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, Function1 function1, String str2) {
        this.onDismiss = function0;
        this.selectedId = str;
        this.scenes = list;
        this.languages = list2;
        this.nameState = mutableState;
        this.contextState = mutableState2;
        this.sourceState = mutableState3;
        this.targetState = mutableState4;
        this.termsState = mutableState5;
        this.sceneState = mutableState6;
        this.visibleState = mutableState7;
        this.onSelect = function1;
        this.contextText = str2;
    }
}
