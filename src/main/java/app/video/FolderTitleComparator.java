/*
 * Orders MediaFolder entries by their title field, for sorting folder lists.
 */
package app.video;

import java.util.Comparator;

import model.MediaFolder;

/**
 * A raw Comparator that casts both arguments to MediaFolder, so any other element throws
 * ClassCastException. Ordering uses case-sensitive String.compareTo.
 */
public final class FolderTitleComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        MediaFolder folder1 = (MediaFolder) o1;
        MediaFolder folder2 = (MediaFolder) o2;
        // A null title on either folder throws NullPointerException from compareTo.
        return folder1.title.compareTo(folder2.title);
    }
}
