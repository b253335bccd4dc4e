package A1;

import androidx.compose.runtime.ComposerImpl;

/**
 * Steps R8 outlined from several callers: string joins, and closing one group to open the next.
 */
public final class OutlinedSteps {

    /** Ends the current group, starts a replace group with key and returns its remembered value. */
    public static Object endAndStartReplaceGroup(ComposerImpl composer, boolean isNode, int key) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendToString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
