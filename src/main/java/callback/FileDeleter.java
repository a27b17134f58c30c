/*
 * A single callback through which a list screen receives the video to delete.
 */
package callback;

import model.VideoItem;

/**
 * The screen that deletes a video chosen in its list's option sheet.
 */
public interface FileDeleter {
    void deleteVideo(VideoItem video);
}
