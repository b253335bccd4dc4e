/*
 * Creates three static U.b_2 values once, when the class initializes, each from a fixed integer, a
 * shared singleton and false. TextButtonContent uses primaryStyle and SecondaryButtonContent uses
 * secondaryStyle when drawing a TextButton.
 */
package app.meeting;

public abstract class ButtonStyles {
    public static final U.b_2 primaryStyle;
    public static final U.b_2 secondaryStyle;
    public static final U.b_2 tertiaryStyle;

    static {
        AgreeButtonLabel agreeButtonLabel = AgreeButtonLabel.instance;
        primaryStyle = new U.b_2(-559706472, agreeButtonLabel, false);
        SkipButtonLabel skipButtonLabel = SkipButtonLabel.instance;
        secondaryStyle = new U.b_2(-141817770, skipButtonLabel, false);
        // tertiaryStyle wraps PrivacyTitleContent.INSTANCE, which draws the agreement and privacy
        // title text; the other two wrap button-label singletons.
        PrivacyTitleContent privacyTitleContent = PrivacyTitleContent.INSTANCE;
        tertiaryStyle = new U.b_2(1550236721, privacyTitleContent, false);
    }
}
