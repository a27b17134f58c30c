/*
 * Reacts only to the end of playback; other state changes are ignored.
 */
package app.player;

import com.google.android.exoplayer2.Player;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import java.util.ArrayList;

import model.VideoItem;

/**
 * The service's player listener: when a video ends it plays the next one of the playlist, as
 * Service_VideoPlay.getAutoNextIndex picks it, or stops when that gives -1.
 */
public final class PlaybackListener implements Player.Listener {
    public final Service_VideoPlay service;

    public PlaybackListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            int next = Service_VideoPlay.getAutoNextIndex(service);
            ArrayList<VideoItem> playlist = service.playlist.playlist;
            // The bounds check means -1, or any index past the playlist, prepares nothing new.
            if (next >= 0 && next < playlist.size()) {
                // Sets the current video before preparing it, then refreshes the notification for
                // the new item.
                service.playlist.currentVideo = playlist.get(next);
                service.preparePlayback(false);
                service.updateNotification();
            }
        }
    }
}
