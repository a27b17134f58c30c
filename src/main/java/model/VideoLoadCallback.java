/*
 * Each LoadTask run posts at most one of these two calls.
 */
package model;

import java.util.ArrayList;

/**
 * Result of DateFormatter.LoadTask, delivered on the main thread.
 */
public interface VideoLoadCallback {
    void onLoaded(ArrayList<VideoItem> videos);

    void onError(NullPointerException e);
}
