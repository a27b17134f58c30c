/*
 * Subclasses supply raw access, copying, hashing and UTF-8 checks over an offset and length; the
 * shared methods here apply them to the whole range, so one code path serves any shape of tree.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * An immutable sequence of bytes: a LeafByteString holds them, a RopeByteString joins two.
 * The internal calls (internalByteAt, copyTo, partialHash, partialIsValidUtf8) do not check their
 * offsets; byteAt and substring do.
 */
public abstract class ByteString implements Iterable<Byte> {
    /**
     * A shared zero-length leaf; its toString skips decoding and returns an empty string.
     */
    public static final ByteString EMPTY = new LeafByteString(new byte[0]);

    // The cached hash code; 0 until hashCode() has run.
    int hash;

    public abstract byte byteAt(int index);

    abstract byte internalByteAt(int index);

    public abstract int size();

    public abstract void copyTo(int sourceOffset, int targetOffset, int numberToCopy, byte[] target);

    // Continues hash over length bytes from offset, 31 * hash + byte for each.
    abstract int partialHash(int hash, int offset, int length);

    // Continues a UTF-8 check from state over length bytes from offset: 0 means every character so
    // far is complete and valid, -1 malformed, anything else a character still cut off.
    abstract int partialIsValidUtf8(int state, int offset, int length);

    public abstract ByteString substring(int beginIndex, int endIndex);

    public abstract CodedInputStream newCodedInputStream();

    public abstract void writeTo(ByteOutput out);

    public boolean isValidUtf8() {
        // A trailing cut-off character leaves a non-zero state, so it counts as invalid too.
        return partialIsValidUtf8(0, 0, size()) == 0;
    }

    /**
     * Defaults for a string with no joined pieces: depth 0, trivially balanced.
     */
    public boolean isBalanced() {
        return true;
    }

    public int getTreeDepth() {
        return 0;
    }

    @Override
    public Iterator<Byte> iterator() {
        return byteIterator();
    }

    public ByteIterator byteIterator() {
        return new ByteIteratorImpl(this);
    }

    public String decodeString(Charset charset) {
        // Copies every byte first, so decoding also costs one full copy.
        return new String(toByteArray(), charset);
    }

    public final String toString(Charset charset) {
        return size() == 0 ? "" : decodeString(charset);
    }

    public final byte[] toByteArray() {
        byte[] result = new byte[size()];
        // An empty string copies nothing and returns a zero-length array.
        copyTo(0, 0, result.length, result);
        return result;
    }

    // Equal byte strings hash alike however they are split into pieces; 1 stands in for a hash of 0.
    @Override
    public final int hashCode() {
        // The seed is the size, so the single byte 5 hashes to 31 * 1 + 5 = 36.
        if (hash == 0) {
            int h = partialHash(size(), 0, size());
            hash = h == 0 ? 1 : h;
        }
        return hash;
    }

    static void checkIndex(int index, int size) {
        // Valid indexes run 0 to size - 1, so a size of 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " out of range for size " + size);
        }
    }

    // Returns the length of [beginIndex, endIndex), which must lie within [0, size].
    static int checkRange(int beginIndex, int endIndex, int size) {
        // Example: begin 2, end 5, size 5 returns 3; begin equal to end is allowed and returns 0;
        // end 6 throws.
        if (beginIndex < 0 || endIndex < beginIndex || endIndex > size) {
            throw new IndexOutOfBoundsException("Range [" + beginIndex + ", " + endIndex + ") out of range for size " + size);
        }
        return endIndex - beginIndex;
    }
}
