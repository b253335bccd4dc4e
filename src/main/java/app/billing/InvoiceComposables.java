/*
 * Two static b_2 values built at class load, wrapping the decrement and increment button content
 * singletons with their int keys and false.
 */
package app.billing;

import U.b_2;

public abstract class InvoiceComposables {
    public static final b_2 decrementButtonContent = new b_2(1110781699, DecrementButtonContent.INSTANCE, false);
    public static final b_2 incrementButtonContent = new b_2(-418924550, IncrementButtonContent.INSTANCE, false);
}
