/*
 * Holds three static b_2 values built at class load. Each pairs an int key with one cancel-account
 * callback singleton and false.
 */
package app.billing;

import U.b_2;

public abstract class CancelAccountComposables {
    public static final b_2 confirmCancelButtonContent = new b_2(259887322, ConfirmCancelButtonContent.INSTANCE, false);
    public static final b_2 cancelAccountLabel = new b_2(1482902305, CancelAccountLabel.INSTANCE, false);
    public static final b_2 cancelAccountWarningText = new b_2(-1557282974, CancelAccountWarningText.INSTANCE, false);
}
