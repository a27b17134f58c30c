/*
 * Rebuilds a Key from a SerializedKey, reporting failure as GeneralSecurityException.
 */
package app.core;

import java.security.GeneralSecurityException;

import crypto.Key;

/** Turns a stored key back into a Key. */
public interface KeyParser {
    Key parseHmacKey(SerializedKey serializedKey) throws GeneralSecurityException;
}
