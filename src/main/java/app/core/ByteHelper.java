package app.core;

/** The instances carry the kind they were made for; wrapSecret takes in key material. */
public final class ByteHelper {
    public final int kind;

    public ByteHelper(int kind) {
        this.kind = kind;
    }

    // Copies the bytes, so later changes to the caller's array do not reach the key.
    public static byte[] wrapSecret(byte[] bytes) {
        return bytes.clone();
    }
}
