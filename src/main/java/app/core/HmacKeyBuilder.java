/*
 * Fields are set directly and build validates nothing, so unset fields reach the key as null.
 */
package app.core;

import crypto.Key;

public final class HmacKeyBuilder {
    public HmacParameters parameters;
    public byte[] keyBytes;
    public Integer idRequirement;

    public Key build() {
        return new HmacKey(parameters, keyBytes, idRequirement);
    }
}
