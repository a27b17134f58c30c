/*
 * Orders files newest first by comparing the second file's lastModified with the first's, which
 * reverses the usual order.
 */
package app.mediaview;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedDescComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        File file = (File) first;
        return Long.valueOf(((File) second).lastModified()).compareTo(Long.valueOf(file.lastModified()));
    }
}
