/*
 * Click handler for a payment action that either reopens a pending payment page or starts a new
 * payment. When the pay state is WAITING and a pay URL exists, it calls AppRoutes.openPayPage and
 * sets FAILED if that returns false. Otherwise, unless the state is already PAYING, it sets PAYING
 * and hands PaymentPollingCoroutine to F5.E_2.u on the scope, passing every captured state so the
 * coroutine can update the order, message, result, URL and poll count.
 */
package app.meeting;

import android.content.Context;
import app.billing.PaymentState;

public final class PayClickAction implements l4.Function0 {
    public final Context context;
    public final boolean payFlag;
    public final F5.CoroutineScope scope;
    public final M.MutableState payUrlState;
    public final M.MutableState payState;
    public final SceneRepository repository;
    public final ShopTierForPay tier;
    public final String tierId;
    public final M.MutableState orderState;
    public final M.MutableState messageState;
    public final M.MutableState resultState;
    public final M.p0_2 pollCount;

    @Override
    public final Object invoke() {
        M.MutableState mutableState = this.payUrlState;
        String str = (String) mutableState.getValue();
        M.MutableState mutableState2 = this.payState;
        PaymentState paymentState = (PaymentState) mutableState2.getValue();
        PaymentState paymentState2 = PaymentState.WAITING;
        Context context = this.context;
        boolean z = this.payFlag;
        // Example: WAITING with a URL opens the page. WAITING with a null URL falls to the second
        // branch and, not being PAYING, starts a new payment.
        if (paymentState == paymentState2 && str != null) {
            if (AppRoutes.openPayPage(context, str, z)) {
                // A successful open writes WAITING again, so the state stays WAITING with the same
                // URL.
                mutableState2.setValue(paymentState2);
            } else {
                mutableState2.setValue(PaymentState.FAILED);
            }
        } else if (mutableState2.getValue() != PaymentState.PAYING) {
            mutableState2.setValue(PaymentState.PAYING);
            F5.E_2.u(this.scope, null, null, new PaymentPollingCoroutine(this.repository, this.tier, this.tierId, context, z, this.orderState, this.messageState, this.resultState, mutableState2, mutableState, this.pollCount, null), 3);
        }
        return Y3.Unit.a;
    }

    public PayClickAction(Context context, boolean z, F5.CoroutineScope coroutineScope, M.MutableState mutableState, M.MutableState mutableState2, SceneRepository sceneRepository, ShopTierForPay shopTierForPay, String str, M.MutableState mutableState3, M.MutableState mutableState4, M.MutableState mutableState5, M.p0_2 pollCount) {
        this.context = context;
        this.payFlag = z;
        this.scope = coroutineScope;
        this.payUrlState = mutableState;
        this.payState = mutableState2;
        this.repository = sceneRepository;
        this.tier = shopTierForPay;
        this.tierId = str;
        this.orderState = mutableState3;
        this.messageState = mutableState4;
        this.resultState = mutableState5;
        this.pollCount = pollCount;
    }
}
