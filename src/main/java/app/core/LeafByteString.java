/*
 * Backs a ByteString with a single array: reads, hashing, UTF-8 checks and equality all index it
 * directly, substring copies it, and asReadOnlyByteBuffer shares it read-only. partialHash and
 * partialIsValidUtf8 take running state and return it, so a caller can feed leaves in one after
 * another.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A ByteString over one byte array; RopeByteString joins these. The array is not copied, so the
 * caller must not change it afterwards.
 */
public final class LeafByteString extends ByteString {
    private final byte[] bytes;

    public LeafByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    byte internalByteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public void copyTo(int sourceOffset, int targetOffset, int numberToCopy, byte[] target) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    int partialHash(int hash, int offset, int length) {
        // Folds signed bytes into the running hash, e.g. hash 1 with bytes {2, -1} gives
        // (1*31+2)*31-1 = 1022.
        for (int i = offset; i < offset + length; i++) {
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }

    // The state of a cut-off character holds its bytes so far, their count in the top byte.
    @Override
    int partialIsValidUtf8(int state, int offset, int length) {
        if (state == -1) {
            return -1;
        }
        // Up to three cut-off bytes fit in the low 24 bits, because a UTF-8 character has at most
        // four bytes; they are restored lowest byte first.
        int pending = state >>> 24;
        ByteBuffer input = ByteBuffer.allocate(pending + length);
        for (int i = 0; i < pending; i++) {
            input.put((byte) (state >>> (8 * i)));
        }
        input.put(bytes, offset, length).flip();
        // With endOfInput false, the decoder stops before an incomplete trailing character instead
        // of failing and leaves its bytes in input.
        if (StandardCharsets.UTF_8.newDecoder().decode(input, CharBuffer.allocate(input.remaining()), false).isError()) {
            return -1;
        }
        // Carries the unread tail forward, e.g. a leaf ending in 0xE2 0x82 returns 2 << 24 |
        // 0x82E2.
        int next = input.remaining() << 24;
        for (int i = 0; input.hasRemaining(); i++) {
            next |= (input.get() & 0xff) << (8 * i);
        }
        return next;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        ByteString.checkRange(beginIndex, endIndex, bytes.length);
        // Copies the range, so the new leaf does not share this array.
        return new LeafByteString(Arrays.copyOfRange(bytes, beginIndex, endIndex));
    }

    @Override
    public CodedInputStream newCodedInputStream() {
        return new StreamCodedInputStream(new ByteArrayInputStream(bytes));
    }

    @Override
    public void writeTo(ByteOutput out) {
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && ((ByteString) other).size() == bytes.length
                && equalsRange((ByteString) other, 0, bytes.length);
    }

    // Compares the first length bytes of this with length bytes of other from offset.
    boolean equalsRange(ByteString other, int offset, int length) {
        for (int i = 0; i < length; i++) {
            if (bytes[i] != other.internalByteAt(offset + i)) {
                return false;
            }
        }
        return true;
    }

    public ByteBuffer asReadOnlyByteBuffer() {
        return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }
}
