/*
 * SliceSource both implements this and wraps another instance to read a range.
 */
package support;

import java.io.IOException;
import java.io.InputStream;

/** The data a patch copies from, read by range. */
public interface PatchSource {
    InputStream openStream(long offset, long length) throws IOException;
}
