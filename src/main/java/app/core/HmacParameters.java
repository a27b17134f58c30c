/*
 * Carries checked HMAC settings in final fields; its constructor is package-private, so code
 * outside app.core gets instances only through HmacParametersBuilder.build, which checks the sizes
 * first.
 */
package app.core;

/** Sizes in bytes; hashType is SHA1, SHA224, SHA256, SHA384 or SHA512. */
public final class HmacParameters {
    public final int keySize;
    public final int tagSize;
    public final String hashType;
    public final String variant;

    HmacParameters(int keySize, int tagSize, String hashType, String variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.hashType = hashType;
        this.variant = variant;
    }
}
