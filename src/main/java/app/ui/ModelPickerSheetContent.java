/*
 * Keeps the model picker sheet's arguments and redraws the sheet with the composer handed to
 * invoke. It passes enabled, models, selectedModel, onSelect, onDismiss and M.e_2.H(changed | 1),
 * with no padding argument, and it ignores the second invoke argument.
 */
package app.ui;

import java.util.List;

public final class ModelPickerSheetContent implements l4.n_2 {
    public final int kind;
    public final boolean enabled;
    public final List models;
    public final String selectedModel;
    public final l4.k_2 onSelect;
    public final l4.a_2 onDismiss;
    public final int changed;

    /**
     * The last int becomes kind and the one before it becomes changed. Any kind value is accepted,
     * because every non-zero value falls to the default branch.
     */
    public ModelPickerSheetContent(boolean enabled, List models, String selectedModel, l4.k_2 onSelect, l4.a_2 onDismiss, int i, int i2) {
        this.kind = i2;
        this.enabled = enabled;
        this.models = models;
        this.selectedModel = selectedModel;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both kinds render the same sheet.
        switch (this.kind) {
            case 0: {
                M.q_2 composer = (M.q_2) p0;
                // Bit 0 is forced on before M.e_2.H, so a stored changed of 0 reaches the sheet as
                // H(1).
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                ModelPickerComponents.ModelPickerSheet(this.enabled, this.models, this.selectedModel, this.onSelect, this.onDismiss, composer, updateChangedFlags);
                return Y3.A_2.a;
            }
            default: {
                M.q_2 composer = (M.q_2) p0;
                int updateChangedFlags = M.e_2.H(this.changed | 1);
                ModelPickerComponents.ModelPickerSheet(this.enabled, this.models, this.selectedModel, this.onSelect, this.onDismiss, composer, updateChangedFlags);
                return Y3.A_2.a;
            }
        }
    }

}
