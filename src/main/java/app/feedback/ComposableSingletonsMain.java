/*
 * Holds two shared U.b_2 wrappers, built once at class load around HeaderContent and
 * FooterContent, each with its own fixed int key and false.
 */
package app.feedback;

public abstract class ComposableSingletonsMain {
    public static final U.b_2 headerLambda;
    public static final U.b_2 footerLambda;
    static {
        HeaderContent headerContent = HeaderContent.INSTANCE;
        U.b_2 h = new U.b_2(-880004470, headerContent, false);
        headerLambda = h;
        FooterContent footerContent = FooterContent.INSTANCE;
        U.b_2 f = new U.b_2(342345793, footerContent, false);
        footerLambda = f;
    }
}
