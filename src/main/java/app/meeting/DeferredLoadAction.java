/*
 * Composable callback that draws either the translate bottom bar or the translate navigation rail
 * through AppRoutes, passing along the stored text, items, selection callback and changed flags.
 * invoke casts its first argument to a Composer, and kind picks the layout.
 */
package app.meeting;

import java.util.List;

public final class DeferredLoadAction implements l4.Function2 {
    public final int kind;
    public final String text;
    public final List items;
    public final l4.Function1 onSelect;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.Composer composer = (M.Composer) obj;
        ((Integer) obj2).getClass();
        l4.Function1 function1 = this.onSelect;
        // Only kind 0 draws the bottom bar; 1, or any other value, draws the navigation rail.
        switch (this.kind) {
            case 0:
                AppRoutes.showTranslateBottomBar(this.text, this.items, function1, composer, this.changed);
                return Y3.Unit.a;
            default:
                AppRoutes.showTranslateNavigationRail(this.text, this.items, function1, composer, this.changed);
                return Y3.Unit.a;
        }
    }

    public DeferredLoadAction(String str, List list, l4.Function1 function1, int changed, int kind) {
        this.kind = kind;
        this.text = str;
        this.items = list;
        this.onSelect = function1;
        this.changed = changed;
    }
}
