/*
 * Plain mutable record with public fields; the loader sets every field except selected, which
 * stays false until callers change it.
 */
package model;

/**
 * One video as the loader reads it from MediaStore. Text fields start empty rather than null,
 * because callers test them with isEmpty/contains without a null check.
 */
public class VideoItem {
    /**
     * FavoriteStore saves whole items as JSON keyed by field name, so a renamed field reads back
     * as its default from favourites saved earlier.
     */
    public int id;
    public String path = "";
    public String title = "";
    public String name = "";
    public String duration = "";
    // size is the byte count; fileSize is the same size as shown to the user, e.g. "1.50 MB".
    public long size;
    public String fileSize = "";
    public String resolution = "";
    // dateAdded is MediaStore's date_added in seconds, as text; date is the same moment as a
    // number, for sorting; dateModified is the file's lastModified as text.
    public String dateAdded = "";
    public long date;
    public String dateModified = "";
    public boolean selected;
}
