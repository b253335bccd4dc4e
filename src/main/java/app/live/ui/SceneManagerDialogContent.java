/*
 * Re-invokes SceneManagerDialogKt.SceneManagerDialog with the ten values captured at construction,
 * the composer, a derived changed value and the stored defaults.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import l4.Function0;
import l4.Function2;
import l4.k_2;
import l4.q_2;

import java.util.List;

public final class SceneManagerDialogContent implements Function2 {
    public final List scenes;
    public final String selectedId;
    public final String contextText;
    public final List languages;
    public final List presets;
    public final Function0 onDismiss;
    public final q_2 onSave;
    public final k_2 onSelect;
    public final k_2 onDelete;
    public final q_2 onUpdate;
    public final int changed;
    public final int defaults;

    /**
     * The first q_2 parameter becomes onSave and the second onUpdate; the two k_2 parameters
     * become onSelect and then onDelete. A swap at the call site still compiles and silently
     * exchanges the handlers.
     */
    public SceneManagerDialogContent(List list, String str, String str2, List list2, List list3, Function0 function0, q_2 function3, k_2 function1, k_2 function12, q_2 function32, int i, int i2) {
        this.scenes = list;
        this.selectedId = str;
        this.contextText = str2;
        this.languages = list2;
        this.presets = list3;
        this.onDismiss = function0;
        this.onSave = function3;
        this.onSelect = function1;
        this.onDelete = function12;
        this.onUpdate = function32;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed is OR-ed with 1 before going through M.e_2.H, while defaults is forwarded as
        // stored. For example, changed = 0 gives 1 as the argument and changed = 4 gives 5.
        int changedFlags = M.e_2.H(this.changed | 1);
        SceneManagerDialogKt.SceneManagerDialog(this.scenes, this.selectedId, this.contextText, this.languages, this.presets, this.onDismiss, this.onSave, this.onSelect, this.onDelete, this.onUpdate, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
