/*
 * Draws a text button whose click action is a TermActionTask built from the captured five-argument
 * save callback and seven MutableState holders. The typed invoke does the work; the Object
 * overload only casts its arguments and returns Unit. The task is handed to composer2.n0 after it
 * is built and read back through composer2.S on later runs. The button's remaining options are
 * left at their defaults.
 */
package app.live.ui;

import M.Composer;
import M.ComposerImpl;
import androidx.compose.runtime.MutableState;
import Y3.Unit;
import l4.Function0;
import l4.Function2;
import kotlin.jvm.functions.Function5;

public final class TextButtonContent implements Function2 {
    public final Function5 onSave;
    public final MutableState nameState;
    public final MutableState contextState;
    public final MutableState sourceState;
    public final MutableState targetState;
    public final MutableState termsState;
    public final MutableState sceneState;
    public final MutableState visibleState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i equal 2 and composerImpl.I() returns true, X() is called and
        // nothing is drawn. For example, i = 6 gives 6 & 3 = 2 and takes this check, while i = 7
        // gives 3 and skips it.
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.d0(1992894793);
        // Only onSave is passed to h; the seven MutableState fields are not compared, so an
        // earlier TermActionTask keeps the holders it was first given.
        boolean changed = composer2.h(this.onSave);
        Object remembered = composer2.S();
        // build the click action again only when the save callback changed
        if (changed || remembered == M.p_2.a) {
            remembered = new TermActionTask(this.onSave, this.nameState, this.contextState, this.sourceState, this.targetState, this.termsState, this.sceneState, this.visibleState);
            composer2.n0(remembered);
        }
        Function0 onClick = (Function0) remembered;
        // The h, S and n0 calls sit between the earlier d0(1992894793) call and this s(false)
        // call.
        composer2.s(false);
        // The label comes from the shared SceneColors.defaultColors, not from any
        // field of this instance.
        J.u0_2.TextButton(onClick, null, false, null, null, null, null, null, null, SceneColors.defaultColors, composer2, 805306368, 510);
    }

    /**
     * Parameters fill the fields in declaration order, and TermActionTask receives them in that
     * same order.
     */
    public TextButtonContent(Function5 function3, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.onSave = function3;
        this.nameState = mutableState;
        this.contextState = mutableState2;
        this.sourceState = mutableState3;
        this.targetState = mutableState4;
        this.termsState = mutableState5;
        this.sceneState = mutableState6;
        this.visibleState = mutableState7;
    }
}
