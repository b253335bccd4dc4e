/*
 * Builds three U.b_2 instances once in the static initializer. Each wraps a content singleton with
 * a fixed integer and false. ButtonLabelComposable and ButtonLabelComposableAlt read acceptLabel
 * and declineLabel.
 */
package app.meeting;

public abstract class ComposableSingletons {

    public static final U.b_2 acceptLabel;
    public static final U.b_2 declineLabel;
    public static final U.b_2 protocolUpdatedTitle;

    static {
        acceptLabel = new U.b_2(-1682434728, AcceptButtonContent.INSTANCE, false);
        declineLabel = new U.b_2(-1393615338, DeclineButtonContent.INSTANCE, false);
        protocolUpdatedTitle = new U.b_2(-254019727, ProtocolUpdatedText.INSTANCE, false);
    }
}
