/*
 * Two-argument callback that repeats one of two screen calls with stored arguments. The
 * constructor taking a Long sets kind 0, which calls MembershipScreens.AccountScreen; the one
 * taking an OrderItem sets kind 1, which calls OrderScreens.OrderDetailScreen. Both share one set
 * of loosely typed fields, so a field's meaning depends on kind. invoke casts each field back to
 * the type its constructor stored.
 */
package app.billing;

import M.Composer;
import M.e_2;
import Y.Modifier;
import Y3.Function;
import Y3.Unit;
import l4.Function0;
import l4.Function2;
import l4.k_2;
import l4.o_2;

public final class ScreenRouter implements Function2 {
    public final int kind;
    public final String title;
    public final boolean enabled;
    public final String subtitle;
    /**
     * extra holds a Long for kind 0 and an OrderItem for kind 1.
     */
    public final Object extra;
    /**
     * extraCallback holds a Function2 for kind 0 and a k_2 for kind 1; callback holds a Function0
     * or an o_2 respectively.
     */
    public final Function extraCallback;
    public final String label;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final boolean checked;
    public final boolean loading;
    public final Function callback;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    public ScreenRouter(String str, boolean z, String str2, Long l, Function2 function2, String str3, Function0 function0, Function0 function02, boolean z2, boolean z3, Function0 function03, Modifier modifier2, int i, int i2, int i3) {
        kind = 0;
        this.title = str;
        this.enabled = z;
        this.subtitle = str2;
        this.extra = l;
        this.extraCallback = function2;
        this.label = str3;
        this.onConfirm = function0;
        this.onCancel = function02;
        this.checked = z2;
        this.loading = z3;
        this.callback = function03;
        this.modifier = modifier2;
        this.changedFlags = i;
        this.changedFlags1 = i2;
        this.changedFlags2 = i3;
    }

    /**
     * Here title, subtitle and label take the first, second and third strings of this constructor,
     * matching the order OrderDetailScreen receives them in invoke.
     */
    public ScreenRouter(OrderItem orderItem, boolean z, String str, Function0 function0, Function0 function02, Modifier modifier2, boolean z2, String str2, k_2 function1, boolean z3, String str3, o_2 function3, int i, int i2, int i3) {
        kind = 1;
        this.extra = orderItem;
        this.enabled = z;
        this.title = str;
        this.onConfirm = function0;
        this.onCancel = function02;
        this.modifier = modifier2;
        this.checked = z2;
        this.subtitle = str2;
        this.extraCallback = function1;
        this.loading = z3;
        this.label = str3;
        this.callback = function3;
        this.changedFlags = i;
        this.changedFlags1 = i2;
        this.changedFlags2 = i3;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        final Composer composer = (Composer) obj;
        // kind is final and only ever set to 0 or 1 by the two constructors, so the default branch
        // handles exactly kind 1.
        switch (i) {
            case 0:
                ((Integer) obj2).intValue();
                // Both branches set bit 0 of changedFlags before e_2.H, so 2 becomes 3.
                // changedFlags1 passes through e_2.H and changedFlags2 is forwarded raw; the
                // second invoke argument is only unboxed.
                int i2 = e_2.H(this.changedFlags | 1);
                int i3 = e_2.H(this.changedFlags1);
                MembershipScreens.AccountScreen(this.title, this.enabled, this.subtitle, (Long) this.extra, (Function2) this.extraCallback, this.label, this.onConfirm, this.onCancel, this.checked, this.loading, (Function0) this.callback, this.modifier, composer, i2, i3, this.changedFlags2);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int i4 = e_2.H(this.changedFlags | 1);
                int i5 = e_2.H(this.changedFlags1);
                OrderScreens.OrderDetailScreen((OrderItem) this.extra, this.enabled, this.title, this.onConfirm, this.onCancel, this.modifier, this.checked, this.subtitle, (k_2) this.extraCallback, this.loading, this.label, (o_2) this.callback, composer, i4, i5, this.changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
