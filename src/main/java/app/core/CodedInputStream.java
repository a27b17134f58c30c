package app.core;

import java.io.IOException;

/** Reads the bytes of a ByteString in order. */
public abstract class CodedInputStream {
    // Throws EOFException past the last byte.
    public abstract byte readRawByte() throws IOException;
}
