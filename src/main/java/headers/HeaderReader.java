package headers;

import ic.f_2;

import id.h_2;

import java.io.EOFException;

import oc.l_2;

import wc.p_2;

public final class HeaderReader {
    public long bytesRemaining;
    public final h_2 source;

    public HeaderReader(h_2 source) {
        this.source = source;
        // Caps the combined length of all header lines at 262144 characters (256 × 1024).
        this.bytesRemaining = 262144L;
    }

    // Reads header lines up to the first empty line; the total length read is capped by bytesRemaining.
    public final p_2 readHeaders() throws EOFException {
        p_2.a_2 builder = new p_2.a_2();
        while (true) {
            String line = this.source.y(this.bytesRemaining);
            // The budget shrinks by each line's length, so it limits the whole header block, not
            // just one line.
            this.bytesRemaining -= (long) line.length();
            boolean isEmpty = false;
            if (line.length() == 0) {
                isEmpty = true;
            }
            if (isEmpty) {
                return builder.c();
            }
            int index = l_2.F(line, ':', 1, false, 4);
            if (index != -1) {
                String substring = line.substring(0, index);
                f_2.e(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                String substring2 = line.substring(index + 1);
                f_2.e(substring2, "(this as java.lang.String).substring(startIndex)");
                builder.b(substring, substring2);
            } else if (line.charAt(0) == ':') {
                // A leading colon means the header has an empty name.
                String substring3 = line.substring(1);
                f_2.e(substring3, "(this as java.lang.String).substring(startIndex)");
                builder.b("", substring3);
            } else {
                // A line with no colon is kept whole as the value, under an empty name.
                builder.b("", line);
            }
        }
    }
}
