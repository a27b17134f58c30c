/*
 * Holds no state; wrapSecret returns a fresh array, and a null input throws NullPointerException.
 */
package app.core;

/** Made with the kind it is for (the kind is not kept); wrapSecret takes in key material. */
public final class ByteHelper {
    public ByteHelper(int kind) {
    }

    // Copies the bytes, so later changes to the caller's array do not reach the key.
    public static byte[] wrapSecret(byte[] bytes) {
        return bytes.clone();
    }
}
