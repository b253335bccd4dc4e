/*
 * Holds one shared b_2 wrapper per stateless content object. Each wrapper is built once, when the
 * class loads, from a fixed integer key and that object's INSTANCE. Callers read these fields
 * directly instead of creating new wrappers on each call.
 */
package app.meeting.ui;

import U.b_2;

/**
 * 各静态 composable lambda 单例。
 */
public abstract class ComposableSingletons {

    public static final b_2 lambda0 = new b_2(-1637983926, PlainTextContentThree.INSTANCE, false);
    public static final b_2 lambda1 = new b_2(-697058546, PlainTextContentSix.INSTANCE, false);
    public static final b_2 lambda2 = new b_2(-2074457801, PlainTextContentSeven.INSTANCE, false);
    /**
     * lambda3 is the content of ActionButtonLambda's button and lambda4 the content of
     * ConfirmTextButtonLambda's button; each key differs from every other key here.
     */
    public static final b_2 lambda3 = new b_2(-460974370, ContactUsTextButton.INSTANCE, false);
    public static final b_2 lambda4 = new b_2(1392535136, GotItTextButton.INSTANCE, false);
    public static final b_2 lambda5 = new b_2(-1105335574, AskToPayButton.INSTANCE, false);
    public static final b_2 lambda6 = new b_2(1483502120, CancelButton.INSTANCE, false);
    public static final b_2 lambda7 = new b_2(2032924527, ProxyPayHintText.INSTANCE, false);
    public static final b_2 lambda8 = new b_2(-304566234, WaitingConsentText.INSTANCE, false);
    public static final b_2 lambda9 = new b_2(1159071783, PlainTextContentFour.INSTANCE, false);
    public static final b_2 lambda10 = new b_2(-1672257496, PlainTextContentFive.INSTANCE, false);
}
