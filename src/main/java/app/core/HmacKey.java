/*
 * Plain holder built only from code in this package, such as HmacKeyBuilder; the byte array is
 * stored as given, not copied.
 */
package app.core;

import crypto.Key;

/** An HMAC key: its parameters, its secret bytes and its id (null when the output has no prefix). */
public final class HmacKey extends Key {
    public final HmacParameters parameters;
    public final byte[] keyBytes;
    public final Integer idRequirement;

    HmacKey(HmacParameters parameters, byte[] keyBytes, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
    }
}
