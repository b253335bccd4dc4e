/*
 * Click handler that moves a value from one state holder to a callback, with mode choosing which
 * holder is saved and what is written back.
 */
package app.glossary.ui;

import M.k0_2;

public final class ConfirmEditAction implements l4.a_2 {

    public final int mode;
    public final l4.k_2 onSave;
    public final k0_2 draft;
    public final k0_2 saved;

    public ConfirmEditAction(l4.k_2 onSave, k0_2 draft, k0_2 saved, int mode) {
        this.mode = mode;
        this.onSave = onSave;
        this.draft = draft;
        this.saved = saved;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Object current = this.draft.getValue();
                // Mode 0 skips the save entirely when C5.l_2.s0 returns true for the draft; the
                // draft must be a String or the cast throws.
                if (!C5.l_2.s0((String) current)) {
                    Object it = this.draft.getValue();
                    this.onSave.a(it);
                    this.saved.setValue(Boolean.FALSE);
                }
                break;
            // Mode 1 forwards the draft to onSave with no check, then sets saved to Boolean.FALSE.
            case 1:
                Object value = this.draft.getValue();
                this.onSave.a(value);
                this.saved.setValue(Boolean.FALSE);
                break;
            default:
                // Any other mode swaps roles: draft receives Boolean.FALSE, saved is read and
                // forwarded before being set to "".
                this.draft.setValue(Boolean.FALSE);
                Object savedVal = this.saved.getValue();
                this.onSave.a(savedVal);
                this.saved.setValue("");
                break;
        }
        return Y3.A_2.a;
    }
}
