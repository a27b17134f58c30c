package headers;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.internal.Internal;
import okio.BufferedSource;

public final class HeaderReader {
    public long bytesRemaining;
    public final BufferedSource source;

    static {
        // Internal.instance, used below, is only set once OkHttpClient has been loaded.
        new OkHttpClient.Builder();
    }

    public HeaderReader(BufferedSource source) {
        this.source = source;
        // Caps the combined length of all header lines at 262144 characters (256 × 1024).
        this.bytesRemaining = 262144L;
    }

    // Reads header lines up to the first empty line; the total length read is capped by bytesRemaining.
    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = this.source.readUtf8LineStrict(this.bytesRemaining);
            // The budget shrinks by each line's length, so it limits the whole header block, not
            // just one line.
            this.bytesRemaining -= (long) line.length();
            boolean isEmpty = false;
            if (line.length() == 0) {
                isEmpty = true;
            }
            if (isEmpty) {
                return builder.build();
            }
            int index = line.indexOf(':', 1);
            if (index != -1) {
                String substring = line.substring(0, index);
                String substring2 = line.substring(index + 1);
                Internal.instance.addLenient(builder, substring, substring2);
            } else if (line.charAt(0) == ':') {
                // A leading colon means the header has an empty name.
                String substring3 = line.substring(1);
                Internal.instance.addLenient(builder, "", substring3);
            } else {
                // A line with no colon is kept whole as the value, under an empty name.
                Internal.instance.addLenient(builder, "", line);
            }
        }
    }
}
