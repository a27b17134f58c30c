/*
 * Sorts VideoItem objects in ascending order by title, ignoring letter case.
 */
package app.video;

import model.VideoItem;

import java.util.Comparator;

public final class TitleReverseComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoItem videoItem = (VideoItem) obj;
        VideoItem videoItem2 = (VideoItem) obj2;
        // Ignores case, so "apple" sorts before "Zoo", which is the reverse of what plain
        // compareTo gives.
        return videoItem.title.compareToIgnoreCase(videoItem2.title);
    }
}
