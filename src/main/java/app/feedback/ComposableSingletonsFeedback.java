/*
 * Builds one U.b_2 wrapper around each of seven stateless singleton bodies, once at class load, so
 * callers share the same instances instead of making new ones. Each wrapper gets a fixed int key,
 * its body and false. Other files read these fields; for example, IconButtonLambda reads
 * backIconLambda for its content.
 */
package app.feedback;

public abstract class ComposableSingletonsFeedback {
    public static final U.b_2 feedbackTitleLambda;
    public static final U.b_2 backIconLambda;
    public static final U.b_2 submitLambda;
    public static final U.b_2 descriptionLambda;
    public static final U.b_2 sectionLambda;
    public static final U.b_2 troubleshootLambda;
    public static final U.b_2 wordLimitLambda;
    static {
        FeedbackTitleLambda title = FeedbackTitleLambda.INSTANCE;
        // All seven int keys are different constants, one per body, and each is paired with that
        // body's INSTANCE.
        U.b_2 titleSingleton = new U.b_2(-665980285, title, false);
        BackIconLambda backIcon = BackIconLambda.INSTANCE;
        U.b_2 backIconSingleton = new U.b_2(1569619780, backIcon, false);
        SubmitLambda submit = SubmitLambda.INSTANCE;
        U.b_2 submitSingleton = new U.b_2(-1634171531, submit, false);
        DescriptionLabelLambda description = DescriptionLabelLambda.INSTANCE;
        U.b_2 descriptionSingleton = new U.b_2(-758314921, description, false);
        SectionLambda section = SectionLambda.INSTANCE;
        U.b_2 sectionSingleton = new U.b_2(-1170425065, section, false);
        TroubleshootLabelLambda troubleshoot = TroubleshootLabelLambda.INSTANCE;
        U.b_2 troubleshootSingleton = new U.b_2(1823856411, troubleshoot, false);
        WordLimitLambda wordLimit = WordLimitLambda.INSTANCE;
        U.b_2 wordLimitSingleton = new U.b_2(-248860948, wordLimit, false);
        // Fields are assigned only after all seven wrappers exist. If any constructor throws,
        // class initialization fails before any field is set.
        feedbackTitleLambda = titleSingleton;
        backIconLambda = backIconSingleton;
        submitLambda = submitSingleton;
        descriptionLambda = descriptionSingleton;
        sectionLambda = sectionSingleton;
        troubleshootLambda = troubleshootSingleton;
        wordLimitLambda = wordLimitSingleton;
    }
}
