/*
 * Maps stored enum numbers to the names HmacParameters holds by indexing fixed tables, e.g.
 * toHashType(3) gives SHA256 and toVariant(1) gives TINK; both go through the one bounds check in
 * lookup.
 */
package app.core;

/** Maps the proto enum numbers of a stored HmacKey to HmacParameters values. */
public final class HmacSerialization {
    // Indexed by the proto HashType number; 0 is UNKNOWN_HASH.
    private static final String[] HASH_TYPES = {null, "SHA1", "SHA384", "SHA256", "SHA512", "SHA224"};
    // Indexed by the proto OutputPrefixType number; 0 is UNKNOWN_PREFIX.
    private static final String[] VARIANTS = {null, "TINK", "LEGACY", "NO_PREFIX", "CRUNCHY"};

    public static String toHashType(int hash) {
        return lookup(HASH_TYPES, hash, "HashType");
    }

    public static String toVariant(int outputPrefixType) {
        return lookup(VARIANTS, outputPrefixType, "OutputPrefixType");
    }

    private static String lookup(String[] names, int number, String kind) {
        // Rejects 0 (the unknown entry), negatives and anything past the table, such as hash 6 or
        // prefix 5, and names the kind in the message.
        if (number <= 0 || number >= names.length) {
            throw new IllegalArgumentException("Unable to parse " + kind + ": " + number);
        }
        return names[number];
    }
}
