/*
 * Puts one of two composable calls behind a single callback, chosen by which constructor was used.
 * The (boolean, l4.n_2, int) form sets mode 0 and calls showTabSelectionChip. The (int, String,
 * boolean) form sets mode 1 and calls engineStatusLine.
 */
package app.meeting;

import app.live.ui.LiveScreenKt;

public final class DispatchedAction implements l4.n_2 {
    public final int mode;
    public final boolean flag;
    public final int index;
    /**
     * Holds the l4.n_2 in mode 0 and the String in mode 1; invoke casts it back according to the
     * mode.
     */
    public final Object payload;

    public DispatchedAction(boolean z, l4.n_2 function2, int i) {
        this.mode = 0;
        this.flag = z;
        this.payload = function2;
        this.index = i;
    }

    /**
     * Here the leading int is stored as index, not as mode.
     */
    public DispatchedAction(int i, String str, boolean z) {
        this.mode = 1;
        this.payload = str;
        this.flag = z;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        switch (mode) {
            case 0:
                l4.n_2 payload = (l4.n_2) this.payload;
                int index = this.index;
                AppRoutes.showTabSelectionChip(this.flag, payload, composer, index);
                return Y3.A_2.a;
            default:
                String str = (String) this.payload;
                int i = this.index;
                LiveScreenKt.engineStatusLine(str, this.flag, composer, i);
                return Y3.A_2.a;
        }
    }
}
