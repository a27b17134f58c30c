/*
 * Adapts any InputStream by reading one byte per call.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads the bytes from an InputStream. */
final class StreamCodedInputStream extends CodedInputStream {
    private final InputStream input;

    StreamCodedInputStream(InputStream input) {
        this.input = input;
    }

    @Override
    public byte readRawByte() throws IOException {
        int read = input.read();
        // -1 marks end of stream; other values from 0 to 255 are cast to a signed byte, e.g. 200
        // becomes -56.
        if (read == -1) {
            throw new EOFException();
        }
        return (byte) read;
    }
}
