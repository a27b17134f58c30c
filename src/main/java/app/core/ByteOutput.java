/*
 * Each call hands over length bytes of value starting at offset.
 */
package app.core;

/** Receives the bytes of a ByteString, piece by piece, in order. */
public interface ByteOutput {
    void write(byte[] value, int offset, int length);
}
