/*
 * Captures every argument of PurchaseScreenKt.PurchaseScreen plus three int flag words, and
 * repeats the call on invoke with the supplied Composer. The arguments run from the order id and
 * invoice strings through payment method and state, callbacks, items, quote and plan views. The
 * second invoke argument is only unboxed, which throws if it is not an Integer, and is otherwise
 * ignored. Constructor parameters land in the fields in declaration order.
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

public final class PurchaseScreenHost implements Function2 {
    public final String orderId;
    public final int amount;
    public final String title;
    public final String taxNumber;
    public final String bankName;
    public final String bankAccount;
    public final PaymentMethod paymentMethod;
    public final PaymentState paymentState;
    public final String email;
    public final k_2 onConfirm;
    public final k_2 onCancel;
    public final Function0 onBack;
    public final Function0 onRefresh;
    public final List items;
    public final PayQuote quote;
    public final PendingPlanView pendingPlan;
    public final PlanView plan;
    public final boolean enabled;
    public final Modifier modifier;
    /**
     * The flag words are stored as given; invoke transforms them before the call.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    public PurchaseScreenHost(String str, int i, String str2, String str3, String str4, String str5, PaymentMethod method, PaymentState state, String email, k_2 onConfirm, k_2 onCancel, Function0 function0, Function0 function02, List items, PayQuote quote, PendingPlanView pendingPlan, PlanView plan, boolean z, Modifier modifier2, int i2, int i3, int i4) {
        this.orderId = str;
        this.amount = i;
        this.title = str2;
        this.taxNumber = str3;
        this.bankName = str4;
        this.bankAccount = str5;
        this.paymentMethod = method;
        this.paymentState = state;
        this.email = email;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onBack = function0;
        this.onRefresh = function02;
        this.items = items;
        this.quote = quote;
        this.pendingPlan = pendingPlan;
        this.plan = plan;
        this.enabled = z;
        this.modifier = modifier2;
        this.changedFlags = i2;
        this.changedFlags1 = i3;
        this.changedFlags2 = i4;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changedFlags gets bit 0 set before e_2.H, so 0 becomes 1 and 4 becomes 5. changedFlags1
        // goes through e_2.H as is, and changedFlags2 is forwarded unchanged.
        int i = e_2.H(this.changedFlags | 1);
        int i2 = e_2.H(this.changedFlags1);
        // The Composer sits between modifier and the three ints. The fields must stay in
        // PurchaseScreen's parameter order, or values reach the wrong parameters.
        PurchaseScreenKt.PurchaseScreen(this.orderId, this.amount, this.title, this.taxNumber, this.bankName, this.bankAccount, this.paymentMethod, this.paymentState, this.email, this.onConfirm, this.onCancel, this.onBack, this.onRefresh, this.items, this.quote, this.pendingPlan, this.plan, this.enabled, this.modifier, composer, i, i2, this.changedFlags2);
        return Unit.INSTANCE;
    }
}
