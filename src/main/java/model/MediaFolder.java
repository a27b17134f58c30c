/*
 * Pairs a folder's name, path and title with a mutable video list that starts empty and that
 * callers fill.
 */
package model;

import java.util.ArrayList;

/**
 * A directory holding videos; title is the directory's lastModified as text.
 */
public class MediaFolder {
    public String name;
    public String path;
    public String title;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public MediaFolder(String name, String path, String title) {
        this.name = name;
        this.path = path;
        this.title = title;
    }
}
