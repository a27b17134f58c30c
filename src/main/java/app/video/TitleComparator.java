package app.video;

import java.util.Comparator;

import model.MediaFolder;

/**
 * A raw Comparator that casts both arguments to MediaFolder, so any other element throws
 * ClassCastException. Ordering uses case-sensitive String.compareTo.
 */
public final class TitleComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        MediaFolder vdBean1 = (MediaFolder) o1;
        MediaFolder vdBean2 = (MediaFolder) o2;
        return vdBean1.title.compareTo(vdBean2.title);
    }
}
