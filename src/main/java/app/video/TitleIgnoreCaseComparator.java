/*
 * Compares VideoItem entries by title regardless of letter case, so upper and lower case titles
 * interleave alphabetically.
 */
package app.video;

import model.VideoItem;

import java.util.Comparator;

/**
 * Orders titles ascending, ignoring case; used for sort mode 1.
 */
public final class TitleIgnoreCaseComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoItem videoItem = (VideoItem) obj;
        VideoItem videoItem2 = (VideoItem) obj2;
        // For example "apple" and "Apple" compare as 0, and "apple" sorts before "Banana".
        return videoItem.title.compareToIgnoreCase(videoItem2.title);
    }
}
