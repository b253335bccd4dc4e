/*
 * A stateless singleton that draws the accept button's label, AgreeButtonLabel, inside the
 * button's row.
 */
package app.meeting;

/** Label of the consent-update dialog's accept button. */
public final class AcceptButtonContent implements l4.o_2 {
    public static final AcceptButtonContent INSTANCE = new AcceptButtonContent();

    @Override
    public final Object invoke(Object rowScope, Object obj, Object obj2) {
        // The row scope is not used; the label gets the composer and change flags of 0.
        AgreeButtonLabel.INSTANCE.invoke((M.q_2) obj, 0);
        return Y3.A_2.a;
    }
}
