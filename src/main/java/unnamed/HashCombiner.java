package unnamed;

public final class HashCombiner {
    /**
     * Combines the hash of {@code str} with {@code sum} and scales the result by {@code multiplier}.
     *
     * @param str        current string
     * @param sum        value added to the string's hash
     * @param multiplier factor applied to the sum
     * @return {@code (str.hashCode() + sum) * multiplier}
     */
    public static int combineHash(final String str, final int sum, final int multiplier) {
        // Overflow wraps silently; e.g. "a" (hash 97), sum 3, multiplier 2 gives 200.
        return (str.hashCode() + sum) * multiplier;
    }
}
