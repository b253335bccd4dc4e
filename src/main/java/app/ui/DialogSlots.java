/*
 * Three shared b_2 values for a dialog's title, body and actions, each holding a fixed key and the
 * flag false.
 */
package app.ui;

import U.b_2;

public abstract class DialogSlots {
    public static final b_2 DialogSlotTitle = new b_2(-2138712306, EmptyBoxContent.instance, false);
    public static final b_2 DialogSlotBody = new b_2(-257765477, PlaceholderBoxContent.instance, false);
    public static final b_2 DialogSlotActions = new b_2(1190536214, ComposableNoOpLambda.instance, false);
}
