/*
 * Re-invokes LiveScreenKt.contextButton with the ten values captured at construction, the
 * composer, and the stored changed and defaults ints, all unaltered.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import app.ui.MotionSpecs;
import l4.Function2;
import l4.k_2;

public final class SceneFormContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final int iconRes;
    public final int count;
    public final boolean selected;
    public final k_2 onSelectedChange;
    public final int limit;
    public final k_2 onValueChange;
    public final MotionSpecs motion;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    /**
     * The last two int parameters are changed and defaults. Before them, i is iconRes, i2 is count
     * and i3 is limit, so five int positions sit in one signature and are easy to swap by mistake.
     */
    public SceneFormContent(String str, String str2, int i, int i2, boolean z, k_2 function1, int i3, k_2 function12, MotionSpecs motionSpecs, boolean z2, int i4, int i5) {
        this.title = str;
        this.subtitle = str2;
        this.iconRes = i;
        this.count = i2;
        this.selected = z;
        this.onSelectedChange = function1;
        this.limit = i3;
        this.onValueChange = function12;
        this.motion = motionSpecs;
        this.enabled = z2;
        this.changed = i4;
        this.defaults = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = this.changed;
        int i2 = this.defaults;
        // changed reaches contextButton as stored, without the OR with 1 that
        // SceneManagerDialogContent applies.
        LiveScreenKt.contextButton(this.title, this.subtitle, this.iconRes, this.count, this.selected, this.onSelectedChange, this.limit, this.onValueChange, this.motion, this.enabled, composer, i, i2);
        return Unit.INSTANCE;
    }
}
