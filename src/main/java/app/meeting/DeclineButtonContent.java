/*
 * A stateless singleton that draws the decline button's label, SkipButtonLabel, inside the
 * button's row.
 */
package app.meeting;

/** Label of the consent-update dialog's decline button. */
public final class DeclineButtonContent implements l4.o_2 {
    public static final DeclineButtonContent INSTANCE = new DeclineButtonContent();

    @Override
    public final Object invoke(Object rowScope, Object obj, Object obj2) {
        // The row scope is not used; the label gets the composer and change flags of 0.
        SkipButtonLabel.INSTANCE.invoke((M.q_2) obj, 0);
        return Y3.A_2.a;
    }
}
