/*
 * Compares two File objects by lastModified with the operands swapped. For example, times 200 and
 * 100 give -1, so the file changed at 200 sorts first.
 */
package app.mediaview;

import java.io.File;
import java.util.Comparator;

// Orders files newest first
public final class FileDateComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        return Long.valueOf(((File) obj2).lastModified()).compareTo(Long.valueOf(file.lastModified()));
    }
}
