package Y0;

import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

/**
 * Steps R8 outlined from several callers: a hash step, string joins, and storing a layout node's
 * composite key hash.
 */
public final class OutlinedSteps {

    /** One step of a data class hashCode: (hash + value's hash) * multiplier. */
    public static int hashCombine(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendToString(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** Remembers the hash and applies it to the current node. */
    public static void rememberAndApply(int hash, ComposerImpl composer, int value, Function2 setter) {
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(value), setter);
    }
}
