/*
 * Reads single bytes across the buffers in list order, advancing each buffer's own position.
 */
package app.core;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/** An InputStream over a list of buffers, read one after another. */
final class IterableByteBufferInputStream extends InputStream {
    private final Iterator<ByteBuffer> buffers;
    private ByteBuffer current = ByteBuffer.allocate(0);

    IterableByteBufferInputStream(ArrayList<ByteBuffer> buffers) {
        this.buffers = buffers.iterator();
    }

    @Override
    public int read() {
        // The loop skips empty buffers; -1 comes only once the last buffer is drained.
        while (!current.hasRemaining()) {
            if (!buffers.hasNext()) {
                return -1;
            }
            current = buffers.next();
        }
        // The mask gives 0 to 255, so a 0xFF byte is not read as end of stream.
        return current.get() & 0xff;
    }
}
