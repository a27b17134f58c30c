/*
 * Shifts each read by start before passing it to the wrapped source; length passes through
 * unchanged and end is only stored. With start 100, openStream(20, 10) opens source bytes 120 to
 * 130.
 */
package patch;

import java.io.IOException;
import java.io.InputStream;

import support.PatchSource;

/** The part of a source from start (inclusive) to end (exclusive); offsets are relative to start. */
public final class SliceSource implements PatchSource {
    public final PatchSource source;
    public final long start;
    public final long end;

    public SliceSource(PatchSource source, long offset, long length) {
        this.source = source;
        this.start = offset;
        this.end = offset + length;
    }

    @Override
    public InputStream openStream(long offset, long length) throws IOException {
        return source.openStream(start + offset, length);
    }
}
