/*
 * Six static b_2 values created at class load. Each wraps one billing callback singleton, such as
 * EmptyComposable or AccountLabel, with its own int key and false.
 */
package app.billing;

import U.b_2;

public abstract class PaymentComposables {
    public static final b_2 emptyContent = new b_2(-1159801871, EmptyComposable.INSTANCE, false);
    public static final b_2 accountLabel = new b_2(809773882, AccountLabel.INSTANCE, false);
    public static final b_2 rechargeDurationLabel = new b_2(576713282, RechargeDurationLabel.INSTANCE, false);
    public static final b_2 ordersButtonContent = new b_2(-1179876145, OrdersButtonContent.INSTANCE, false);
    public static final b_2 retryButtonContent = new b_2(445410861, RetryButtonContent.INSTANCE, false);
    public static final b_2 addOnButtonContent = new b_2(1829955666, AddOnButtonContent.INSTANCE, false);
}
