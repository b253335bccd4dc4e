package Y0;

/**
 * Steps R8 outlined from the color holders' hashCode and toString.
 */
public final class BoolHashes {

    /** One step of a data class hashCode: (hash + value's hash) * multiplier. */
    public static int hashCombine(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int hashCombineFloat(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static String appendToString(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
