/*
 * Holds process-wide playback and library state as public mutable fields of one instance, created
 * when the class loads. The player is not stored here. getPlayer reads PlayerHolder.instance and
 * isPopupShowing reads the bound service, so both report whatever those objects hold at the moment
 * of the call.
 */
package ratedialog;

import com.google.android.exoplayer2.ExoPlayer;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import java.util.ArrayList;

import model.MediaFolder;
import model.VideoItem;

/**
 * Playback state shared by every screen and the playback service, for the whole process.
 */
public final class AppData {
    /**
     * Public and not final, so a caller can replace the shared instance, and every later reader
     * then sees the new one.
     */
    public static AppData instance = new AppData();

    // Set once the playback service is bound.
    public Service_VideoPlay service;
    // Every video the loader found; the home, search and sort screens read it.
    public ArrayList<VideoItem> videos = new ArrayList<>();
    // The list the user played from, which the service steps through for next, previous and
    // shuffle, and the video playing.
    public ArrayList<VideoItem> playlist = new ArrayList<>();
    public VideoItem currentVideo;
    public long playbackPosition;
    public boolean playWhenReady = true;
    public boolean popupRequested;
    public boolean pendingPlay;
    // The folder opened from the folders tab, and the videos of the folder screen.
    public MediaFolder folder;
    public final FolderCache cache = new FolderCache();

    public static final class FolderCache {
        public ArrayList<VideoItem> videos = new ArrayList<>();
    }

    public Service_VideoPlay getService() {
        return service;
    }

    public ExoPlayer getPlayer() {
        PlayerHolder holder = PlayerHolder.instance;
        // Returns null until a PlayerHolder has been constructed.
        return holder == null ? null : holder.player;
    }

    /**
     * True while the service shows its floating popup window, so a new video goes to the popup.
     */
    public boolean isPopupShowing() {
        return service != null && service.popupView != null;
    }
}
