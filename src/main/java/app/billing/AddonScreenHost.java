/*
 * Captures every argument of AddonScreenKt.AddonScreen plus three int flag words, and on invoke
 * calls AddonScreen with them and the supplied Composer. The second invoke argument is unboxed and
 * then ignored, so a non-Integer value fails with ClassCastException. Each constructor parameter
 * lands in the field of the same position.
 */
package app.billing;

import M.Composer;
import M.e_2;
import Y.Modifier;
import Y3.Unit;
import java.util.List;
import l4.Function0;
import l4.Function2;
import l4.k_2;

public final class AddonScreenHost implements Function2 {
    public final int position;
    public final int pageSize;
    public final int total;
    public final long timestamp;
    public final PaymentMethod uiState;
    public final PaymentState addonState;
    public final String title;
    public final k_2 onSelect;
    public final k_2 onChange;
    public final Function0 onBack;
    public final Function0 onConfirm;
    public final List items;
    public final Modifier modifier;
    /**
     * The three flag words are stored as given; only invoke adjusts them before the call.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    public AddonScreenHost(int position, int pageSize, int total, long timestamp, PaymentMethod uiState, PaymentState addonState, String title, k_2 onSelect, k_2 onChange, Function0 onBack, Function0 onConfirm, List items, Modifier modifier, int i2, int i3, int i4) {
        this.position = position;
        this.pageSize = pageSize;
        this.total = total;
        this.timestamp = timestamp;
        this.uiState = uiState;
        this.addonState = addonState;
        this.title = title;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = i2;
        this.changedFlags1 = i3;
        this.changedFlags2 = i4;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changedFlags is ORed with 1 before e_2.H, so 6 becomes 7 and 7 stays 7. changedFlags1
        // goes through e_2.H unchanged, and changedFlags2 is forwarded raw. All three follow the
        // Composer in AddonScreen's argument list.
        int i = e_2.H(this.changedFlags | 1);
        int composed = e_2.H(this.changedFlags1);
        AddonScreenKt.AddonScreen(this.position, this.pageSize, this.total, this.timestamp, this.uiState, this.addonState, this.title, this.onSelect, this.onChange, this.onBack, this.onConfirm, this.items, this.modifier, composer, i, composed, this.changedFlags2);
        return Unit.INSTANCE;
    }
}
