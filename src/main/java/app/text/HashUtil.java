package app.text;

/**
 * A step R8 outlined from the billing values' toString.
 */
public final class HashUtil {

    /** Appends the last field's value and the closing text, and returns the whole string. */
    public static String appendAndBuild(long value, String end, StringBuilder sb) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
