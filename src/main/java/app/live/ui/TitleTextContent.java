/*
 * Draws a title text that picks between two fixed strings according to whether editingScene holds
 * a SceneUi.
 */
package app.live.ui;

import J.z7;
import M.Composer;
import M.ComposerImpl;
import androidx.compose.runtime.MutableState;
import Y3.Unit;
import l4.Function2;

public final class TitleTextContent implements Function2 {
    public final MutableState editingScene;

    public TitleTextContent(MutableState mutableState) {
        this.editingScene = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // As in the other composable callbacks here, when (i & 3) == 2 and I() returns true, X()
        // is called and the text is not drawn.
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // A null value selects the first literal and any non-null SceneUi selects the second. The
        // state must hold a SceneUi or null, otherwise the cast throws.
        z7.Text__4IGK_g(((SceneUi) this.editingScene.getValue()) == null ? "新建场景" : "编辑场景", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
