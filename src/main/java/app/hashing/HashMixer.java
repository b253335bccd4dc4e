package app.hashing;

/**
 * A step R8 outlined from the billing values' hashCode.
 */
public final class HashMixer {

    /** One step of a data class hashCode: (hash + value) * multiplier. */
    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }
}
