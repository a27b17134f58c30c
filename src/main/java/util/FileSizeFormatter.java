/*
 * Turns byte counts into short text and reads a path's extension.
 */
package util;

import org.apache.commons.io.FilenameUtils;

import java.util.Locale;

public final class FileSizeFormatter {
    public static int unit = 1024;

    /**
     * A byte count as text, e.g. 1536 gives "1.50 KB".
     */
    public static String format(long size) {
        if (size < unit) {
            return size + " B";
        }
        // exp picks the largest power of unit not above size: 5000000 bytes gives exp 2, hence
        // "4.77 MB".
        int exp = (int) (Math.log(size) / Math.log(unit));
        return String.format(Locale.US, "%.2f %sB", size / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * The file's format as its extension, e.g. "mp4".
     */
    public static String getFormat(String path) {
        return FilenameUtils.getExtension(path);
    }
}
