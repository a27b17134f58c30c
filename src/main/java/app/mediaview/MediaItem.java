/*
 * Plain holder of an image file's name and absolute path.
 */
package app.mediaview;

public final class MediaItem {
    public String name;
    public String path;
}
