/*
 * Sorts VideoItem lists by title in plain character order.
 */
package app.video;

import model.VideoItem;

import java.util.Comparator;

/**
 * Orders by title using String.compareTo, which is case-sensitive. Any element that is not a
 * VideoItem throws ClassCastException.
 */
public final class VideoTitleComparator implements Comparator
{
    @Override
    public final int compare(Object video, Object video2)
    {
        // Upper-case letters sort before lower-case ones, so "Zoo" comes before "apple".
        return ((VideoItem)video).title.compareTo(((VideoItem)video2).title);
    }
}
