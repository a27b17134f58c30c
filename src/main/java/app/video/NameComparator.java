/*
 * Sorts VideoItem objects in ascending order by their name field.
 */
package app.video;

import model.VideoItem;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoItem videoItem = (VideoItem) obj;
        VideoItem videoItem2 = (VideoItem) obj2;
        // Compares by UTF-16 code units, so "Zoo" sorts before "apple".
        return videoItem.name.compareTo(videoItem2.name);
    }
}
