/*
 * A mutable builder whose public fields can be filled in any order and are checked only when build
 * runs; bad sizes throw IllegalArgumentException, and variant is passed through unchecked.
 */
package app.core;

public final class HmacParametersBuilder {
    public int keySize;
    public int tagSize;
    public String hashType;
    public String variant;

    // Keys need at least 16 bytes; tags at least 10 bytes and at most the hash's output size.
    public HmacParameters build() {
        // Output size in bytes: 20 for SHA1, otherwise the digits after "SHA" divided by 8, e.g.
        // SHA224 gives 28; a null hashType fails here before any size check.
        int maxTagSize = hashType.equals("SHA1") ? 20 : Integer.parseInt(hashType.substring(3)) / 8;
        if (keySize < 16) {
            throw new IllegalArgumentException("Invalid key size in bytes " + keySize);
        }
        if (tagSize < 10 || tagSize > maxTagSize) {
            throw new IllegalArgumentException("Invalid tag size in bytes " + tagSize + " for " + hashType);
        }
        return new HmacParameters(keySize, tagSize, hashType, variant);
    }
}
