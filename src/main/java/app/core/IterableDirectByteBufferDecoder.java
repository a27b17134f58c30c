/*
 * Serves bytes from the buffers in order, with a separate count, not the iterator, deciding when
 * input ends.
 */
package app.core;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/** Reads straight from a list of direct buffers whose total size is known up front. */
final class IterableDirectByteBufferDecoder extends CodedInputStream {
    private final Iterator<ByteBuffer> buffers;
    private ByteBuffer current = ByteBuffer.allocate(0);
    /**
     * Bytes still allowed. It must not exceed what the buffers hold, or buffers.next() runs off
     * the end of the iterator.
     */
    private int remaining;

    IterableDirectByteBufferDecoder(ArrayList<ByteBuffer> buffers, int totalRemaining) {
        this.buffers = buffers.iterator();
        this.remaining = totalRemaining;
    }

    @Override
    public byte readRawByte() throws EOFException {
        if (remaining == 0) {
            throw new EOFException();
        }
        // Skips empty buffers until one has a byte.
        while (!current.hasRemaining()) {
            current = buffers.next();
        }
        remaining--;
        return current.get();
    }
}
