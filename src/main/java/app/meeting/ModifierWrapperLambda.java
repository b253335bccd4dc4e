/*
 * A two-argument composable wrapper that calls AppRoutes.showHingeBand with the captured height
 * and the stored changed and default flags. It ignores the integer it receives and always returns
 * Y3.A_2.a.
 */
package app.meeting;

public final class ModifierWrapperLambda implements l4.n_2 {
    public final float $height;
    public final int $$changed;
    public final int $$default;

    public ModifierWrapperLambda(float height, int changed, int defaults) {
        this.$height = height;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        AppRoutes.showHingeBand(this.$height, composer, this.$$changed, this.$$default);
        return Y3.A_2.a;
    }
}
