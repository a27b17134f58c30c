/*
 * Keeps a cursor from 0 to size; its own hasNext check guards the unchecked internalByteAt, so the
 * iterator never reads out of range.
 */
package app.core;

import java.util.NoSuchElementException;

/** Walks a ByteString's bytes from first to last. */
final class ByteIteratorImpl implements ByteIterator {
    private final ByteString string;
    private int position;

    ByteIteratorImpl(ByteString string) {
        this.string = string;
    }

    @Override
    public boolean hasNext() {
        return position < string.size();
    }

    @Override
    public byte nextByte() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at the current cursor, then advances; size 2 yields bytes 0 and 1, then the next
        // call throws.
        return string.internalByteAt(position++);
    }

    @Override
    public Byte next() {
        return nextByte();
    }
}
