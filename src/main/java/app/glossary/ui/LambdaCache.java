/*
 * Holds nineteen shared U.b_2 wrappers, each pairing a fixed int key with the INSTANCE of a label
 * or button-content class in this package and the flag false. All are created once in the static
 * initialiser, so every reference to a field yields the same object. The lambdaN numbers do not
 * follow the wrapped class names, so callers must pick the field by its content: ActionButtonGroup
 * uses lambda10 (TextButtonContentB), ResetButton lambda11 (TextButtonContentC) and SaveButton
 * lambda2 (TextButtonContentF).
 */
package app.glossary.ui;

public abstract class LambdaCache {

    public static final U.b_2 lambda1;
    public static final U.b_2 lambda2;
    public static final U.b_2 lambda3;
    public static final U.b_2 lambda4;
    public static final U.b_2 lambda5;
    public static final U.b_2 lambda6;
    public static final U.b_2 lambda7;
    public static final U.b_2 lambda8;
    public static final U.b_2 lambda9;
    public static final U.b_2 lambda10;
    public static final U.b_2 lambda11;
    public static final U.b_2 lambda12;
    public static final U.b_2 lambda13;
    public static final U.b_2 lambda14;
    public static final U.b_2 lambda15;
    public static final U.b_2 lambda16;
    public static final U.b_2 lambda17;
    public static final U.b_2 lambda18;
    public static final U.b_2 lambda19;

    static {
        // Keep each int key with its content class when reordering; the keys are not sequential
        // and nothing in this file derives them.
        TextButtonContentA textButtonContentA = TextButtonContentA.INSTANCE;
        lambda1 = new U.b_2(630425146, textButtonContentA, false);
        // Text button contents map as A to lambda1, B to 10, C to 11, D to 14, E to 15, F to 2, G
        // to 3 and H to 6.
        TextButtonContentF textButtonContentF = TextButtonContentF.INSTANCE;
        lambda2 = new U.b_2(-650102587, textButtonContentF, false);
        TextButtonContentG textButtonContentG = TextButtonContentG.INSTANCE;
        lambda3 = new U.b_2(618495431, textButtonContentG, false);
        StaticLabelF staticLabelF = StaticLabelF.INSTANCE;
        lambda4 = new U.b_2(1553815244, staticLabelF, false);
        StaticLabelG staticLabelG = StaticLabelG.INSTANCE;
        lambda5 = new U.b_2(339822557, staticLabelG, false);
        TextButtonContentH textButtonContentH = TextButtonContentH.INSTANCE;
        lambda6 = new U.b_2(945843501, textButtonContentH, false);
        StaticLabelH staticLabelH = StaticLabelH.INSTANCE;
        lambda7 = new U.b_2(-187086341, staticLabelH, false);
        StaticLabelI staticLabelI = StaticLabelI.INSTANCE;
        lambda8 = new U.b_2(-798614286, staticLabelI, false);
        // The two outlined-button contents sit at lambda9 (B) and lambda19 (A).
        OutlinedButtonContentB outlinedButtonContentB = OutlinedButtonContentB.INSTANCE;
        lambda9 = new U.b_2(969487159, outlinedButtonContentB, false);
        TextButtonContentB textButtonContentB = TextButtonContentB.INSTANCE;
        lambda10 = new U.b_2(-1361913194, textButtonContentB, false);
        TextButtonContentC textButtonContentC = TextButtonContentC.INSTANCE;
        lambda11 = new U.b_2(237235864, textButtonContentC, false);
        StaticLabelA staticLabelA = StaticLabelA.INSTANCE;
        lambda12 = new U.b_2(2118323485, staticLabelA, false);
        StaticLabelB staticLabelB = StaticLabelB.INSTANCE;
        lambda13 = new U.b_2(121097357, staticLabelB, false);
        TextButtonContentD textButtonContentD = TextButtonContentD.INSTANCE;
        lambda14 = new U.b_2(-1494236939, textButtonContentD, false);
        TextButtonContentE textButtonContentE = TextButtonContentE.INSTANCE;
        lambda15 = new U.b_2(104912119, textButtonContentE, false);
        StaticLabelC staticLabelC = StaticLabelC.INSTANCE;
        lambda16 = new U.b_2(1985999740, staticLabelC, false);
        StaticLabelD staticLabelD = StaticLabelD.INSTANCE;
        lambda17 = new U.b_2(-1875920382, staticLabelD, false);
        StaticLabelE staticLabelE = StaticLabelE.INSTANCE;
        lambda18 = new U.b_2(462900001, staticLabelE, false);
        OutlinedButtonContentA outlinedButtonContentA = OutlinedButtonContentA.INSTANCE;
        lambda19 = new U.b_2(1165343349, outlinedButtonContentA, false);
    }
}
