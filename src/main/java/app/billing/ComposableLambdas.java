/*
 * Holds thirteen static b_2 values. Each one pairs a fixed int key with a singleton label or
 * button lambda and the flag false. They are built once in the static initializer, so every user
 * shares the same instances.
 */
package app.billing;

import U.b_2;

public abstract class ComposableLambdas {
    public static final b_2 composable1;
    public static final b_2 composable2;
    public static final b_2 composable3;
    public static final b_2 composable4;
    public static final b_2 composable5;
    public static final b_2 composable6;
    public static final b_2 composable7;
    public static final b_2 composable8;
    public static final b_2 composable9;
    public static final b_2 composable10;
    public static final b_2 composable11;
    public static final b_2 composable12;
    public static final b_2 composable13;

    static {
        composable1 = new b_2(1090712433, RetryButton.INSTANCE, false);
        composable2 = new b_2(130765327, PrevPageButton.INSTANCE, false);
        composable3 = new b_2(29256504, NextPageButton.INSTANCE, false);
        composable4 = new b_2(18390014, SubmitRequestButton.INSTANCE, false);
        composable5 = new b_2(-1840018048, BackButton.INSTANCE, false);
        // composable6 and composable7 wrap PlainTextLabel and PlainTextLabelAlt. Their fixed texts
        // read "apply for manual refund" and "refund reason".
        composable6 = new b_2(833336773, PlainTextLabel.INSTANCE, false);
        composable7 = new b_2(-680230634, PlainTextLabelAlt.INSTANCE, false);
        composable8 = new b_2(131170087, SubmitRequestLabelButton.INSTANCE, false);
        // ToggleButtonLambda passes composable9, which wraps ReturnButton, as its TextButton
        // content.
        composable9 = new b_2(907417641, ReturnButton.INSTANCE, false);
        composable10 = new b_2(1610957614, ApplyInvoiceLabel.INSTANCE, false);
        composable11 = new b_2(-1228374465, InvoiceTitleLabel.INSTANCE, false);
        composable12 = new b_2(1843120310, TaxNumberLabel.INSTANCE, false);
        composable13 = new b_2(-1817547977, ReceiveEmailLabel.INSTANCE, false);
    }
}
