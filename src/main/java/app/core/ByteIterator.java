/*
 * nextByte yields a primitive byte; next from Iterator boxes the same value.
 */
package app.core;

import java.util.Iterator;

/** Iterates over the bytes of a ByteString without boxing them. */
public interface ByteIterator extends Iterator<Byte> {
    byte nextByte();
}
