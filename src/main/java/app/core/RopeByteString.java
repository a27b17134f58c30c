/*
 * Represents a byte string as the concatenation of two child byte strings, so joining copies no
 * bytes. Reads, copies, hashing and UTF-8 checks split their range at leftLength and send each
 * part to its child. Running hash or UTF-8 state is carried from the left part into the right.
 * Depth is one more than the deeper child and is checked against a Fibonacci length table for
 * balance. Equality and stream creation walk the leaf pieces in order.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RopeByteString extends ByteString {
    /**
     * Entry i is the least length a rope of depth i needs to count as balanced; the last entry, at
     * index 46, is Integer.MAX_VALUE.
     */
    public static final int[] FIBONACCI_LENGTHS = { 1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987, 1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811, 514229, 832040, 1346269, 2178309, 3524578, 5702887, 9227465, 14930352 , 24157817, 39088169, 63245986, 102334155, 165580141, 267914296, 433494437, 701408733, 1134903170, 1836311903, Integer.MAX_VALUE };
    public final ByteString left;
    /**
     * Cached left size: indexes below it belong to the left child.
     */
    public final int leftLength;
    public final ByteString right;
    public final int totalLength;
    public final int depth;

    public RopeByteString(ByteString byteString1, ByteString byteString2) {
        this.left = byteString1;
        this.right = byteString2;
        int i = byteString1.size();
        this.leftLength = i;
        this.totalLength = byteString2.size() + i;
        this.depth = Math.max(byteString1.getTreeDepth(), byteString2.getTreeDepth()) + 1;
    }

    @Override
    public final byte byteAt(int i) {
        ByteString.checkIndex(i, this.totalLength);
        return this.internalByteAt(i);
    }

    @Override
    public final byte internalByteAt(int i) {
        // For example, with a 3-byte left child, index 5 reads byte 2 of the right child. There is
        // no bounds check here; byteAt does it.
        int i2 = this.leftLength;
        return i < i2 ? this.left.internalByteAt(i) : this.right.internalByteAt(i - i2);
    }

    @Override
    public final int size() {
        return this.totalLength;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) object;
        if (this.totalLength != other.size()) {
            return false;
        }
        if (this.totalLength == 0) {
            return true;
        }
        // A hash of 0 is treated as unknown, so differing hashes prove inequality only when both
        // are set.
        int thisHash = this.hash;
        int otherHash = other.hash;
        if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
            return false;
        }
        PieceIterator thisPieces = new PieceIterator(this);
        LeafByteString thisPiece = thisPieces.next();
        PieceIterator otherPieces = new PieceIterator(other);
        LeafByteString otherPiece = otherPieces.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.size() - thisOffset;
            int otherRemaining = otherPiece.size() - otherOffset;
            int min = Math.min(thisRemaining, otherRemaining);
            // Each step uses up at least one side's current piece and resets its offset to 0, so
            // one offset is always 0. For example, pieces of 4 and 6 bytes against a single
            // 10-byte piece compare 4 bytes, then 6 bytes from offset 4.
            boolean equals =
                    thisOffset == 0
                            ? thisPiece.equalsRange(otherPiece, otherOffset, min)
                            : otherPiece.equalsRange(thisPiece, thisOffset, min);
            if (!equals) {
                return false;
            }
            compared += min;
            int i = this.totalLength;
            // Going past the total length means the pieces disagree with the recorded sizes.
            if (compared >= i) {
                if (compared == i) {
                    return true;
                }
                throw new IllegalStateException();
            }
            if (min == thisRemaining) {
                thisPiece = thisPieces.next();
                thisOffset = 0;
            } else {
                thisOffset += min;
            }
            if (min == otherRemaining) {
                otherPiece = otherPieces.next();
                otherOffset = 0;
            } else {
                otherOffset += min;
            }
        }
    }

    @Override
    public final void copyTo(int sourceOffset, int targetOffset, int numberToCopy, byte[] target) {
        int i = this.leftLength;
        // For example, with leftLength 10, offset 8 and count 5, bytes 8 and 9 come from the left
        // child. Then bytes 0 to 2 of the right child land two places further on in the target.
        if (sourceOffset + numberToCopy <= i) {
            this.left.copyTo(sourceOffset, targetOffset, numberToCopy, target);
        } else if (sourceOffset >= i) {
            this.right.copyTo(sourceOffset - i, targetOffset, numberToCopy, target);
        } else {
            int leftLength = i - sourceOffset;
            this.left.copyTo(sourceOffset, targetOffset, leftLength, target);
            this.right.copyTo(0, targetOffset + leftLength, numberToCopy - leftLength, target);
        }
    }

    @Override
    public final int partialHash(int hash, int offset, int length) {
        int i = this.leftLength;
        // A range across the split hashes the left part first and feeds that hash into the right
        // part, so the hash runs on in byte order.
        if (offset + length <= i) {
            return this.left.partialHash(hash, offset, length);
        } else if (offset >= i) {
            return this.right.partialHash(hash, offset - i, length);
        } else {
            int leftLength = i - offset;
            int leftPartialHash = this.left.partialHash(hash, offset, leftLength);
            return this.right.partialHash(leftPartialHash, 0, length - leftLength);
        }
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        int i = this.leftLength;
        // The UTF-8 state left by the left part is passed to the right, so a character split
        // across the children is checked whole.
        if (offset + length <= i) {
            return this.left.partialIsValidUtf8(state, offset, length);
        } else if (offset >= i) {
            return this.right.partialIsValidUtf8(state, offset - i, length);
        } else {
            int leftLength = i - offset;
            int leftIsValidUtf8 =
                    this.left.partialIsValidUtf8(state, offset, leftLength);
            return this.right.partialIsValidUtf8(leftIsValidUtf8, 0, length - leftLength);
        }
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        int length = ByteString.checkRange(beginIndex, endIndex, this.totalLength);
        // An empty range gives the shared empty string and the full range gives this rope; a range
        // within one child goes to that child alone.
        if (length == 0) {
            return ByteString.EMPTY;
        }
        if (length == this.totalLength) {
            return this;
        }
        int split = this.leftLength;
        if (endIndex <= split) {
            return this.left.substring(beginIndex, endIndex);
        }
        if (beginIndex >= split) {
            return this.right.substring(beginIndex - split, endIndex - split);
        }
        // A range across the split becomes a new rope made of the left child's tail and the right
        // child's head.
        ByteString leftPart = this.left.substring(beginIndex, this.left.size());
        ByteString rightPart = this.right.substring(0, endIndex - this.leftLength);
        return new RopeByteString(leftPart, rightPart);
    }

    @Override
    public final CodedInputStream newCodedInputStream() {
        ArrayList<ByteBuffer> list = new ArrayList<>();
        // A stack sized to the depth holds the ropes whose right child is still to be visited. The
        // walk first descends the left spine.
        ArrayDeque<RopeByteString> deque = new ArrayDeque<>(this.depth);
        deque.push(this);
        ByteString node = this.left;
        while (node instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) node;
            deque.push(rope);
            node = rope.left;
        }
        LeafByteString piece = (LeafByteString) node;
        while (piece != null) {
            if (piece == null) {
                throw new NoSuchElementException();
            }
            LeafByteString nextPiece;
            // Pops the nearest pending rope and descends its right child's left spine to the next
            // leaf, skipping empty leaves. An empty stack ends the walk.
            do {
                nextPiece = null;
                if (deque.isEmpty()) {
                    break;
                }
                ByteString next = deque.pop().right;
                while (next instanceof RopeByteString) {
                    RopeByteString rope = (RopeByteString) next;
                    deque.push(rope);
                    next = rope.left;
                }
                nextPiece = (LeafByteString) next;
            } while (nextPiece.size() == 0);
            list.add(piece.asReadOnlyByteBuffer());
            piece = nextPiece;
        }
        // Flags the kinds of buffer present: 1 for array-backed, 2 for direct, 4 for any other.
        int totalRemaining = 0;
        int kinds = 0;
        for (ByteBuffer byteBuffer : list) {
            totalRemaining += byteBuffer.remaining();
            if (byteBuffer.hasArray()) {
                kinds |= 1;
            } else {
                if (byteBuffer.isDirect()) {
                    kinds |= 2;
                } else {
                    kinds |= 4;
                }
            }
        }
        // The direct-buffer decoder is used only when every buffer is direct; any mix goes through
        // the stream.
        if (kinds == 2) {
            return new IterableDirectByteBufferDecoder(list, totalRemaining);
        }
        IterableByteBufferInputStream buffers = new IterableByteBufferInputStream(list);
        return new StreamCodedInputStream(buffers);
    }

    @Override
    public final void writeTo(final ByteOutput s) {
        this.left.writeTo(s);
        this.right.writeTo(s);
    }

    @Override
    public final boolean isValidUtf8() {
        // A final state of 0 means the bytes ended on a complete, valid sequence.
        int leftPartialIsValidUtf8 =
                this.left.partialIsValidUtf8(0, 0, this.leftLength);

        return this.right.partialIsValidUtf8(leftPartialIsValidUtf8, 0, this.right.size())
                == 0;
    }

    @Override
    public final boolean isBalanced() {
        // For example, depth 4 needs at least 5 bytes, so a 4-byte rope of depth 4 is unbalanced.
        return this.totalLength >= minLengthForDepth(this.depth);
    }

    public static int minLengthForDepth(int i) {
        if (i >= 47) {
            return Integer.MAX_VALUE;
        }
        return FIBONACCI_LENGTHS[i];
    }

    @Override
    public final int getTreeDepth() {
        return this.depth;
    }

    @Override
    public final Iterator iterator() {
        return new ByteIteratorImpl(this);
    }


    @Override
    public final String decodeString(Charset charset) {
        return new String(this.toByteArray(), charset);
    }

    @Override
    public final ByteIterator byteIterator() {
        return new ByteIteratorImpl(this);
    }
}
